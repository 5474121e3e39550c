/*
 * Keeps per-category POI filter settings, along-route search settings, the default category list
 * and a standalone e-power flag, all backed by preferences that hold Moshi JSON strings and a
 * boolean. At construction, each settings type gets a MutableStateFlow filled from its stored
 * JSON, or from a built-in initial value when nothing usable is stored. Saving emits the new value
 * on that type's flow first, then writes its JSON under the key that keyMapping gives the
 * settings' runtime class. Reset and default checks compare against getInitialSetting, whose
 * e-fuel value depends on the standalone flag, so that flag must be written before e-fuel settings
 * are rebuilt.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.net.api.ChargingOperator
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

/**
 * Both constructor values are used by property initializers, so preference reads and JSON parsing
 * for every settings type happen while this object is constructed.
 */
class SettingsRepositoryImpl(
    private val sharedPreferences: PrefDelegate,
    private val moshi: Moshi
) : SettingsRepository {
    /**
     * Fallback category order, returned when no category list is stored and written when
     * saveDefaultCategories gets null; public transport, green zone and tunnel carry no settings
     * item.
     */
    private val defaultCategories = listOf(
        FilterCategory(
            PoiCategory.FAVORITES,
            SettingOptionItem.FAVORITE
        ),
        FilterCategory(
            PoiCategory.TRAFFIC,
            SettingOptionItem.TRAFFIC
        ),
        FilterCategory(
            PoiCategory.GAS_STATIONS,
            SettingOptionItem.FUEL
        ),
        FilterCategory(
            PoiCategory.E_CHARGING,
            SettingOptionItem.EFUEL
        ),
        FilterCategory(
            PoiCategory.PARKING,
            SettingOptionItem.PARKING
        ),
        FilterCategory(PoiCategory.PUBLIC_TRANSPORT),
        FilterCategory(
            PoiCategory.SIGHT,
            SettingOptionItem.SIGHT
        ),
        FilterCategory(
            PoiCategory.TALVENEX,
            SettingOptionItem.TALVENEX
        ),
        FilterCategory(
            PoiCategory.PARTNER,
            SettingOptionItem.PARTNER
        ),
        FilterCategory(
            PoiCategory.ROADHOUSE,
            SettingOptionItem.ROADHOUSE
        ),
        FilterCategory(PoiCategory.GREENZONE),
        FilterCategory(
            PoiCategory.CAMPING,
            SettingOptionItem.CAMPING
        ),
        FilterCategory(
            PoiCategory.TOLLROAD,
            SettingOptionItem.TOLLROAD
        ),
        FilterCategory(
            PoiCategory.PASSROAD,
            SettingOptionItem.PASSROAD
        ),
        FilterCategory(PoiCategory.TUNNEL),
        FilterCategory(
            PoiCategory.TRAVEL_ALERT,
            SettingOptionItem.TRAVELALERT
        )
    )

    /**
     * Each flow below is seeded once at construction by loadSettings; later values arrive through
     * saveSettings or through direct writes by callers holding the result of getSettings.
     */
    private val fuelSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.FUEL))
    private val efuelSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.EFUEL))
    private val favoriteSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.FAVORITES))
    private val parkingSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.PARKING))
    private val trafficSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.TRAFFIC))
    private val talvenexSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.TALVENEX))
    private val partnerSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.PARTNERS))
    private val publicTransportSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.PUBLIC_TRANSPORT))
    private val greenZoneSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.GREENZONE))
    private val campingSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.CAMPING))
    private val passroadSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.PASSROAD))
    private val tollroadSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.TOLLROAD))
    private val tunnelSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.TUNNEL))
    private val roadhouseSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.ROADHOUSE))
    private val travelAlertSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.TRAVEL_ALERT))
    private val sightSettingsFlow: MutableStateFlow<Settings<*>> =
        MutableStateFlow(loadSettings(SettingsType.SIGHT))
    /**
     * Along-route settings sit outside flowMapping and are persisted under their own key by
     * saveSearchAlongTheRouteSettings.
     */
    private val poisAlongRouteSettingsFlow: MutableStateFlow<PoisAlongRouteSettings> =
        MutableStateFlow(loadPoisAlongRouteSettings())

    /**
     * Routes each SettingsType to its flow; getSettings and saveSettings both rely on the type
     * having an entry here, and each of the sixteen types appears once.
     */
    private val flowMapping: Map<SettingsType, MutableStateFlow<Settings<*>>> = hashMapOf(
        SettingsType.FAVORITES to favoriteSettingsFlow,
        SettingsType.FUEL to fuelSettingsFlow,
        SettingsType.EFUEL to efuelSettingsFlow,
        SettingsType.PARKING to parkingSettingsFlow,
        SettingsType.TRAFFIC to trafficSettingsFlow,
        SettingsType.TALVENEX to talvenexSettingsFlow,
        SettingsType.PARTNERS to partnerSettingsFlow,
        SettingsType.PUBLIC_TRANSPORT to publicTransportSettingsFlow,
        SettingsType.GREENZONE to greenZoneSettingsFlow,
        SettingsType.CAMPING to campingSettingsFlow,
        SettingsType.PASSROAD to passroadSettingsFlow,
        SettingsType.TOLLROAD to tollroadSettingsFlow,
        SettingsType.TUNNEL to tunnelSettingsFlow,
        SettingsType.ROADHOUSE to roadhouseSettingsFlow,
        SettingsType.TRAVEL_ALERT to travelAlertSettingsFlow,
        SettingsType.SIGHT to sightSettingsFlow
    )


    /**
     * Returns the mutable flow itself, so a value a caller assigns is seen by other collectors but
     * is not written to preferences unless it goes through saveSettings. An unmapped type throws
     * IllegalStateException.
     */
    override fun getSettings(settingsType: SettingsType): MutableStateFlow<Settings<*>> =
        flowMapping[settingsType]
            ?: error("undefined settings type")


    @Suppress("UNCHECKED_CAST")
    private fun getInitialSetting(settingsType: SettingsType): Settings<*> = when (settingsType) {
        SettingsType.PARKING -> ParkingSettings()
        SettingsType.FAVORITES -> FavoriteSettings()
        SettingsType.FUEL -> FuelSettings()
        // The e-fuel default follows the stored standalone flag: when it is set, only a fixed
        // subset from ChargingOperator is preselected; otherwise every ChargingOperator value is.
        SettingsType.EFUEL -> {
            if (isEPowerStandalone()) {
                EFuelSettings(chargingOperators = ChargingOperator.operatorÖAMTC.toSet())
            } else {
                EFuelSettings(chargingOperators = ChargingOperator.values().toSet())
            }
        }

        SettingsType.TRAFFIC -> TrafficSettings()
        SettingsType.TALVENEX -> TalvenexLocationSettings()
        SettingsType.PARTNERS -> PartnerSettings()
        SettingsType.PUBLIC_TRANSPORT -> PublicTransportSettings()
        SettingsType.GREENZONE -> GreenZoneSettings()
        SettingsType.CAMPING -> CampingSettings()
        SettingsType.PASSROAD -> PassroadSettings()
        SettingsType.TOLLROAD -> TollroadSettings()
        SettingsType.TUNNEL -> TunnelSettings()
        SettingsType.ROADHOUSE -> RoadhouseSettings()
        // TRAVEL_ALERT yields the TravelAlertSettings object itself rather than a new instance, so
        // every reset and default check uses that one value.
        SettingsType.TRAVEL_ALERT -> TravelAlertSettings
        SettingsType.SIGHT -> SightSettings()
    }

    /**
     * Reads the stored settings for the type and falls back to getInitialSetting when the key is
     * absent, the class has no key, the JSON parses to null, or parsing throws.
     */
    private fun loadSettings(settingsType: SettingsType): Settings<*> {
        val settings: Settings<*>? = when (settingsType) {
            SettingsType.PARKING -> loadFromSharedPrefs(ParkingSettings::class)
            SettingsType.FAVORITES -> loadFromSharedPrefs(FavoriteSettings::class)
            SettingsType.FUEL -> loadFromSharedPrefs(FuelSettings::class)
            SettingsType.EFUEL -> loadFromSharedPrefs(EFuelSettings::class)
            SettingsType.TRAFFIC -> loadFromSharedPrefs(TrafficSettings::class)
            SettingsType.TALVENEX -> loadFromSharedPrefs(TalvenexLocationSettings::class)
            SettingsType.PARTNERS -> loadFromSharedPrefs(PartnerSettings::class)
            SettingsType.PUBLIC_TRANSPORT -> loadFromSharedPrefs(PublicTransportSettings::class)
            SettingsType.GREENZONE -> loadFromSharedPrefs(GreenZoneSettings::class)
            SettingsType.CAMPING -> loadFromSharedPrefs(CampingSettings::class)
            SettingsType.PASSROAD -> loadFromSharedPrefs(PassroadSettings::class)
            SettingsType.TOLLROAD -> loadFromSharedPrefs(TollroadSettings::class)
            SettingsType.TUNNEL -> loadFromSharedPrefs(TunnelSettings::class)
            SettingsType.ROADHOUSE -> loadFromSharedPrefs(RoadhouseSettings::class)
            SettingsType.TRAVEL_ALERT -> loadFromSharedPrefs(TravelAlertSettings::class)
            SettingsType.SIGHT -> loadFromSharedPrefs(SightSettings::class)
        }
        return settings ?: getInitialSetting(settingsType)
    }

    /**
     * True when the settings match a freshly built initial value; for EFUEL that value reflects
     * the standalone flag at call time, so toggling the flag can change the answer for the same
     * settings.
     */
    override suspend fun isDefaultSetting(settings: Settings<*>): Boolean {
        return !settings.isChangedFromGenericSettings(getInitialSetting(settings.settingsType))
    }

    /**
     * getValue throws NoSuchElementException for an unmapped type. The flow is updated before the
     * write, so collectors see the value even if nothing is stored; StateFlow drops an emit equal
     * to its current value, but the preference write still runs.
     */
    override suspend fun saveSettings(settings: Settings<*>) {
        val stateFlow = flowMapping.getValue(settings.settingsType)
        stateFlow.emit(settings)
        saveInSharedPrefs(settings)
    }

    /**
     * The current value is merged toward the initial setting by resetWithGenericSettings; the
     * result then goes through saveSettings like any save and is returned.
     */
    override suspend fun resetSettingsForSettingsType(settingsType: SettingsType): Settings<*> {
        val initialSetting = getInitialSetting(settingsType)
        val defaultSettings = getSettings(settingsType).value.resetWithGenericSettings(initialSetting)
        saveSettings(defaultSettings)
        return defaultSettings
    }

    /**
     * Returns the static provider set from ParkingProvider without touching preferences.
     */
    override suspend fun getParkingProviders(): Set<ParkingProvider> {
        return ParkingProvider.availableParkingProviders
    }

    /**
     * The key is looked up by exact class, and a missing key or missing stored string
     * short-circuits to null. Parse exceptions are logged and turned into null, so a corrupt entry
     * falls back to defaults instead of failing construction.
     */
    private fun loadFromSharedPrefs(clazz: KClass<out Settings<*>>): Settings<*>? =
        keyMapping[clazz]?.let { sharedPreferences.getString(it) }?.let {
            try {
                moshi.adapter(clazz.java).fromJson(it)
            } catch (e: Exception) {
                e.log()
                null
            }
        }


    /**
     * The key comes from the runtime class and the adapter is built for that same class; a class
     * without a key is not persisted, and a null JSON result skips the write.
     */
    private fun saveInSharedPrefs(settings: Settings<*>) {
        keyMapping[settings::class]?.let { key ->
            moshi
                .adapter(settings.javaClass)
                .toJson(settings)
                ?.let { serializedSettings ->
                    sharedPreferences.saveString(key to serializedSettings)
                }
        }
    }

    /**
     * Exposes the flow as a read-only StateFlow, so writes have to go through
     * saveSearchAlongTheRouteSettings.
     */
    override val searchAlongRouteSettings: StateFlow<PoisAlongRouteSettings> get() {
        return poisAlongRouteSettingsFlow
    }


    /**
     * Emits before persisting, as saveSettings does; no keyMapping lookup is needed because this
     * type has a dedicated key.
     */
    override suspend fun saveSearchAlongTheRouteSettings(poisAlongRouteSettings: PoisAlongRouteSettings) {
        poisAlongRouteSettingsFlow.emit(poisAlongRouteSettings)
        moshi.adapter(PoisAlongRouteSettings::class.java).toJson(poisAlongRouteSettings)?.let {
            sharedPreferences.saveString(POIS_ALONG_ROUTE_SETTINGS_KEY to it)
        }
    }

    /**
     * The stored form is one JSON object per category joined by '|'. Empty segments are dropped,
     * so an empty string, written when an empty list was saved, yields an empty list rather than
     * the defaults; only a missing key returns defaultCategories. Entries that parse to null are
     * skipped.
     */
    override fun getDefaultCategories(): List<FilterCategory> {
        return sharedPreferences.getString(DEFAULT_POI_CATEGORY_KEY, null)?.let { s ->
            s.split("|").filter { it.isNotEmpty() }.mapNotNull { categoryJson ->
                moshi.adapter(FilterCategory::class.java).fromJson(categoryJson)
            }
        } ?: defaultCategories
    }

    /**
     * Null stores the built-in list. Example: two categories are written as two JSON objects
     * separated by one '|', which getDefaultCategories splits back into two entries.
     */
    override fun saveDefaultCategories(categories: List<FilterCategory>?) {
        (categories ?: defaultCategories).mapNotNull {
            moshi.adapter(FilterCategory::class.java).toJson(it)
        }.joinToString("|").let {
            sharedPreferences.saveString(DEFAULT_POI_CATEGORY_KEY to it)
        }
    }

    /**
     * The flag is written first so that loadSettings, when no e-fuel JSON is stored, builds the
     * initial value with the new operator selection. Stored e-fuel settings are reloaded unchanged
     * and saved again, which re-emits them.
     */
    override suspend fun enableEPowerStandalone(enable: Boolean) {
        sharedPreferences.saveBoolean(E_POWER_STANDALONE_KEY to enable)
        saveSettings(loadSettings(SettingsType.EFUEL))
    }

    /**
     * A missing key reads as false, so by default the initial e-fuel settings select every
     * operator.
     */
    override fun isEPowerStandalone(): Boolean {
        return sharedPreferences.getBoolean(E_POWER_STANDALONE_KEY, false)
    }

    /**
     * Exceptions from fromJson are not caught here, unlike in loadFromSharedPrefs; a missing key
     * or a null parse result yields PoisAlongRouteSettings().
     */
    private fun loadPoisAlongRouteSettings(): PoisAlongRouteSettings =
        sharedPreferences.getString(POIS_ALONG_ROUTE_SETTINGS_KEY)?.let { s ->
            moshi.adapter(PoisAlongRouteSettings::class.java).fromJson(s)
        } ?: PoisAlongRouteSettings()

    /**
     * Preference keys; changing any string leaves values already stored under the old key unread.
     */
    companion object {
        private const val DEFAULT_POI_CATEGORY_KEY = "DEFAULT_POI_CATEGORY_KEY"
        private const val E_POWER_STANDALONE_KEY = "E_POWER_KEY"
        private const val POIS_ALONG_ROUTE_SETTINGS_KEY = "POIS_ALONG_ROUTE_SETTINGS"

        private const val PARKING_SETTINGS_KEY = "PARKING_SETTINGS"
        private const val FUEL_SETTINGS_KEY = "FUEL_SETTINGS"
        private const val EFUEL_SETTINGS_KEY = "EFUEL_SETTINGS"
        private const val TRAFFIC_SETTINGS_KEY = "TRAFFIC_SETTINGS"

        private const val TALVENEX_SETTINGS_KEY = "TALVENEX_SETTINGS"
        private const val PARTNER_SETTINGS_KEY = "PARTNER_SETTINGS"
        private const val PUBLIC_TRANSPORT_KEY = "PUBLIC_TRANSPORT"
        private const val FAVORITES_SETTINGS_KEY = "FAVORITES_SETTINGS"
        private const val CAMPING_SETTINGS_KEY = "CAMPING_SETTINGS"

        private const val TOLLROAD_SETTINGS_KEY = "TOLLROAD_SETTINGS"
        private const val PASSROAD_SETTINGS_KEY = "PASSROAD_SETTINGS"
        private const val TUNNEL_SETTINGS_KEY = "TUNNEL_SETTINGS"
        private const val ROADHOUSE_SETTINGS_KEY = "ROADHOUSE_SETTINGS"

        private const val TRAVEL_ALERT_SETTINGS_KEY = "TRAVEL_ALERT_SETTINGS"
        private const val SIGHT_SETTINGS_KEY = "SIGHT_SETTINGS"

        // Maps each persisted settings class to its preference key and is visible outside the
        // class. Lookups use exact KClass equality, so loadFromSharedPrefs and saveInSharedPrefs
        // read and write only the classes listed here.
        val keyMapping: Map<KClass<out Settings<*>>, String> = hashMapOf(
            ParkingSettings::class to PARKING_SETTINGS_KEY,
            FuelSettings::class to FUEL_SETTINGS_KEY,
            EFuelSettings::class to EFUEL_SETTINGS_KEY,
            TrafficSettings::class to TRAFFIC_SETTINGS_KEY,

            TalvenexLocationSettings::class to TALVENEX_SETTINGS_KEY,
            PartnerSettings::class to PARTNER_SETTINGS_KEY,
            PublicTransportSettings::class to PUBLIC_TRANSPORT_KEY,
            FavoriteSettings::class to FAVORITES_SETTINGS_KEY,
            CampingSettings::class to CAMPING_SETTINGS_KEY,

            TollroadSettings::class to TOLLROAD_SETTINGS_KEY,
            PassroadSettings::class to PASSROAD_SETTINGS_KEY,
            TunnelSettings::class to TUNNEL_SETTINGS_KEY,
            RoadhouseSettings::class to ROADHOUSE_SETTINGS_KEY,
            TravelAlertSettings::class to TRAVEL_ALERT_SETTINGS_KEY,
            SightSettings::class to SIGHT_SETTINGS_KEY
        )
    }
}
