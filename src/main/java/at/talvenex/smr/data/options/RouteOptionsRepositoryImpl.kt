/*
 * Keeps one set of route options per transportation mode, each in a MutableStateFlow that is
 * seeded at construction from JSON in shared preferences, or from defaults when nothing readable
 * is stored. Saving serializes the options with Moshi under a key chosen by their runtime class,
 * then pushes them onto the flow chosen by their transportationMode. Reload re-reads storage into
 * the flow, reset writes defaults, and load changes only the flow. A separate boolean in the same
 * preferences records whether the public transport alert was shown.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass

class RouteOptionsRepositoryImpl(
    private val sharedPreferences: PrefDelegate,
    private val moshi: Moshi
) : RouteOptionsRepository {

    companion object {
        private const val CAR_OPTIONS_KEY = "CAR_OPTIONS"
        private const val CAMPER_OPTIONS_KEY = "CAMPER_OPTIONS"
        private const val TRAILER_OPTIONS_KEY = "TRAILER_OPTIONS"
        private const val PUBLIC_TRANSPORT_OPTIONS_KEY = "PUBLIC_TRANSPORT_OPTIONS"
        private const val BIKE_OPTIONS_KEY = "BIKE_OPTIONS"
        private const val MOTORCYCLE_OPTIONS_KEY = "MOTORCYCLE_OPTIONS"
        private const val PUBLIC_TRANSPORT_ALERT_KEY = "PUBLIC_TRANSPORT_ALERT_KEY"

        /**
         * Keyed by concrete options class; a RouteOptions subclass missing here is neither loaded
         * nor saved.
         */
        val keyMapping: Map<KClass<out RouteOptions>, String> = hashMapOf(
            CarRouteOptions::class to CAR_OPTIONS_KEY,
            CamperRouteOptions::class to CAMPER_OPTIONS_KEY,
            TrailerRouteOptions::class to TRAILER_OPTIONS_KEY,
            PublicTransportRouteOptions::class to PUBLIC_TRANSPORT_OPTIONS_KEY,
            BikeRouteOptions::class to BIKE_OPTIONS_KEY,
            MotorcycleRouteOptions::class to MOTORCYCLE_OPTIONS_KEY,
        )
    }

    /**
     * The six flows run the preference lookup in their initializers, so sharedPreferences, moshi
     * and keyMapping must already be set, which the constructor and companion guarantee.
     */
    private val carFlow: MutableStateFlow<RouteOptions> = MutableStateFlow(
        loadSharedPrefOrDefaultOptionsForTransportationMode(
            TransportationMode.CAR
        )
    )
    private val camperFlow: MutableStateFlow<RouteOptions> = MutableStateFlow(
        loadSharedPrefOrDefaultOptionsForTransportationMode(
            TransportationMode.CAMPER
        )
    )
    private val trailerFlow: MutableStateFlow<RouteOptions> = MutableStateFlow(
        loadSharedPrefOrDefaultOptionsForTransportationMode(
            TransportationMode.TRAILER
        )
    )
    private val publicTransportFlow: MutableStateFlow<RouteOptions> = MutableStateFlow(
        loadSharedPrefOrDefaultOptionsForTransportationMode(
            TransportationMode.PUBLIC_TRANSPORT
        )
    )
    private val bikeFlow: MutableStateFlow<RouteOptions> = MutableStateFlow(
        loadSharedPrefOrDefaultOptionsForTransportationMode(
            TransportationMode.BICYCLE
        )
    )
    private val motorcycleFlow: MutableStateFlow<RouteOptions> = MutableStateFlow(
        loadSharedPrefOrDefaultOptionsForTransportationMode(
            TransportationMode.MOTORCYCLE
        )
    )

    /**
     * Must stay declared after the six flows; if moved above them, it would be built from flow
     * properties that are still null.
     */
    private val flowMapping: Map<TransportationMode, MutableStateFlow<RouteOptions>> = hashMapOf(
        TransportationMode.CAR to carFlow,
        TransportationMode.CAMPER to camperFlow,
        TransportationMode.TRAILER to trailerFlow,
        TransportationMode.PUBLIC_TRANSPORT to publicTransportFlow,
        TransportationMode.BICYCLE to bikeFlow,
        TransportationMode.MOTORCYCLE to motorcycleFlow,
    )

    /**
     * A mode outside the six skips storage and reaches getDefaultOptions, which throws for it, so
     * only the six modes can be used to build the flows.
     */
    private fun loadSharedPrefOrDefaultOptionsForTransportationMode(
        transportationMode: TransportationMode
    ): RouteOptions = when (transportationMode) {
        TransportationMode.CAR -> loadFromSharedPrefs(CarRouteOptions::class)
        TransportationMode.CAMPER -> loadFromSharedPrefs(CamperRouteOptions::class)
        TransportationMode.TRAILER -> loadFromSharedPrefs(TrailerRouteOptions::class)
        TransportationMode.PUBLIC_TRANSPORT -> loadFromSharedPrefs(PublicTransportRouteOptions::class)
        TransportationMode.BICYCLE -> loadFromSharedPrefs(BikeRouteOptions::class)
        TransportationMode.MOTORCYCLE -> loadFromSharedPrefs(MotorcycleRouteOptions::class)
        else -> null
    } ?: getDefaultOptions(transportationMode)

    /**
     * Same lookup as the one above but without the default fallback, so a missing or unparseable
     * entry yields null and the caller can keep the current value.
     */
    private fun loadSharedPrefsOptionsForTransportationMode(
        transportationMode: TransportationMode
    ): RouteOptions? = when (transportationMode) {
        TransportationMode.CAR -> loadFromSharedPrefs(CarRouteOptions::class)
        TransportationMode.CAMPER -> loadFromSharedPrefs(CamperRouteOptions::class)
        TransportationMode.TRAILER -> loadFromSharedPrefs(TrailerRouteOptions::class)
        TransportationMode.PUBLIC_TRANSPORT -> loadFromSharedPrefs(PublicTransportRouteOptions::class)
        TransportationMode.BICYCLE -> loadFromSharedPrefs(BikeRouteOptions::class)
        TransportationMode.MOTORCYCLE -> loadFromSharedPrefs(MotorcycleRouteOptions::class)
        else -> null
    }

    /**
     * Returns null for any mode outside the six in flowMapping.
     */
    override fun getOptionsForTransportationMode(
        transportationMode: TransportationMode
    ): StateFlow<RouteOptions>? =
        if (flowMapping.containsKey(transportationMode)) {
            flowMapping[transportationMode]
        } else {
            null
        }

    /**
     * If nothing readable is stored, the flow keeps its current value. A StateFlow does not notify
     * collectors when the emitted value equals the current one.
     */
    override suspend fun reloadSharedPrefsOptionsForTransportationMode(
        transportationMode: TransportationMode
    ) {
        val options = loadSharedPrefsOptionsForTransportationMode(transportationMode)

        if (options != null && flowMapping.containsKey(transportationMode)) {
            flowMapping[transportationMode]?.emit(options)
        }
    }

    /**
     * Each call returns a new instance, which isDefaultSetting and
     * resetOptionsForTransportationMode rely on for comparison and for saving.
     */
    override fun getDefaultOptions(transportationMode: TransportationMode): RouteOptions =
        when (transportationMode) {
            TransportationMode.CAR -> CarRouteOptions()
            TransportationMode.CAMPER -> CamperRouteOptions()
            TransportationMode.TRAILER -> TrailerRouteOptions()
            TransportationMode.PUBLIC_TRANSPORT -> PublicTransportRouteOptions()
            TransportationMode.BICYCLE -> BikeRouteOptions()
            TransportationMode.MOTORCYCLE -> MotorcycleRouteOptions()
            else -> throw Exception("unsupported transport mode")
        }

    override fun isPublicTransportAlertShown() =
        sharedPreferences.getBoolean(PUBLIC_TRANSPORT_ALERT_KEY, false)

    override fun publicTransportAlertShown() {
        sharedPreferences.saveBoolean(
            PUBLIC_TRANSPORT_ALERT_KEY to true,
        )
    }

    /**
     * Writes the defaults to storage and emits them, so collectors and later reloads both see the
     * reset values.
     */
    override suspend fun resetOptionsForTransportationMode(
        transportationMode: TransportationMode
    ): RouteOptions =
        getDefaultOptions(transportationMode).also {
            saveOptionsForTransportationMode(it)
        }

    /**
     * Compares with == against freshly built defaults, so the result depends on how the options
     * class implements equals.
     */
    override fun isDefaultSetting(options: RouteOptions) =
        getDefaultOptions(options.transportationMode) == options

    /**
     * Null results when the class has no key, when no string is stored, when Moshi returns null,
     * or when parsing throws (the exception is logged).
     */
    private fun loadFromSharedPrefs(clazz: KClass<out RouteOptions>): RouteOptions? {
        val jsonString: String? = keyMapping[clazz]?.let {
            sharedPreferences.getString(it)
        }

        return jsonString?.let {
            try {
                moshi.adapter(clazz.java).fromJson(it)
            } catch (e: Exception) {
                e.log()
                null
            }
        }
    }

    /**
     * Storage is keyed by the runtime class and the flow by transportationMode. For example, a
     * CarRouteOptions whose transportationMode is CAR is stored under CAR_OPTIONS and then emitted
     * on carFlow.
     */
    override suspend fun saveOptionsForTransportationMode(options: RouteOptions) {
        saveInSharedPrefs(options)
        flowMapping[options.transportationMode]?.emit(options)
    }

    /**
     * Updates only the in-memory flow. A later reload replaces the value with whatever is stored.
     */
    override suspend fun loadOptionsForTransportationMode(options: RouteOptions) {
        flowMapping[options.transportationMode]?.emit(options)
    }

    /**
     * Looks up the key by runtime class. Nothing is written if the class has no key or Moshi
     * yields null JSON.
     */
    private fun saveInSharedPrefs(data: RouteOptions) =
        keyMapping[data::class]?.let { key ->
            moshi.adapter<RouteOptions>(data::class.java).toJson(data)?.let {
                sharedPreferences.saveString(
                    key to it,
                )
            }
        }
}
