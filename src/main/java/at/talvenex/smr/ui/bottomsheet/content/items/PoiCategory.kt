/*
 * Lists the POI categories the app can show and maps each one to its deeplink ids, label and icon
 * resources, and Moshi JSON name. The member functions turn a category into related values: a
 * settings option and type, a tracking string, a reload period, and flags for liability and price
 * info. PUBLIC_TRANSPORT, GREENZONE and TUNNEL have no settings. getSettingOption maps them to
 * TRAFFIC, getSettingType maps them to null, and supportsSettings returns false for them.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R
import at.talvenex.smr.data.options.SettingOptionItem
import at.talvenex.smr.data.options.SettingsType
import com.squareup.moshi.Json

/**
 * alternativeIconRes is set only for TRAFFIC; every other constant leaves it null.
 */
enum class PoiCategory(val deeplinkIds: List<String>, @StringRes val textRes: Int, @DrawableRes val iconRes: Int, @DrawableRes val alternativeIconRes: Int? = null) {
    @Json(name = "favorites") FAVORITES(listOf("favoriten"), R.string.poi_category_favorites, R.drawable.ic_favorite_black_primary),
    @Json(name = "traffic") TRAFFIC(listOf("verkehrslage"), R.string.poi_category_traffic_android, R.drawable.ic_traffic_black, R.drawable.ic_traffic_forecast_black),
    @Json(name = "gas_stations") GAS_STATIONS(listOf("tanken"), R.string.poi_category_gas, R.drawable.ic_gas_black),
    @Json(name = "efuel") E_CHARGING(listOf("laden"), R.string.poi_category_charging, R.drawable.ic_e_station),
    @Json(name = "parking") PARKING(listOf("parken", "kurzparkzonen"), R.string.poi_category_parking, R.drawable.ic_parking_black),
    @Json(name = "public_transport") PUBLIC_TRANSPORT(listOf("haltestellen"), R.string.poi_category_stations_android, R.drawable.ic_stops_black),
    @Json(name = "talvenex") TALVENEX(listOf("talvenex-standorte"), R.string.poi_category_talvenex, R.drawable.ic_talvenex_logo_black),
    @Json(name = "partner") PARTNER(listOf("vorteilspartner"), R.string.poi_category_benefitPartners_android, R.drawable.ic_advantage_black),
    @Json(name = "greenzone") GREENZONE(listOf("umweltzonen"), R.string.poi_category_greenzones, R.drawable.ic_label_environmental_zone_black),
    @Json(name = "camping") CAMPING(listOf("camping"), R.string.poi_category_camping, R.drawable.ic_camping_black),
    @Json(name = "passroad") PASSROAD(listOf("berg-passstrassen"), R.string.poi_category_passroads, R.drawable.ic_poi_passroad_black),
    @Json(name = "tollroad") TOLLROAD(listOf("mautstrassen"), R.string.poi_category_tollways, R.drawable.ic_poi_tollroad_black),
    @Json(name = "tunnel") TUNNEL(listOf("tunnel"), R.string.poi_category_tunnels, R.drawable.ic_tunnel_black),
    @Json(name = "reiseradar") TRAVEL_ALERT(listOf("reise-radar", "reiseradar"), R.string.poi_category_travelAlert, R.drawable.ic_travel_alert),
    @Json(name = "roadhouse") ROADHOUSE(listOf("raststaetten", "rest"), R.string.poi_category_rest_android, R.drawable.ic_restaurant_black),
    @Json(name = "sight") SIGHT(listOf("sehenswertes", "sight"), R.string.poi_category_thingsToSee_android, R.drawable.ic_sight_pin);

    companion object {
        /**
         * Returns the first constant, in declaration order, whose list contains the id exactly,
         * with case counting. For example, "kurzparkzonen" gives PARKING and an unlisted id gives
         * null. No id appears under two constants, so the order never changes the result.
         */
        fun getByDeeplinkId(id: String): PoiCategory? = values().firstOrNull {
            it.deeplinkIds.contains(id)
        }
    }

    /**
     * The else branch covers PUBLIC_TRANSPORT, GREENZONE and TUNNEL, which all fall back to
     * TRAFFIC. A new constant would also fall through to it without any compile error.
     */
    fun getSettingOption(): SettingOptionItem = when (this) {
        TRAFFIC -> SettingOptionItem.TRAFFIC
        GAS_STATIONS -> SettingOptionItem.FUEL
        E_CHARGING -> SettingOptionItem.EFUEL
        PARKING -> SettingOptionItem.PARKING
        TALVENEX -> SettingOptionItem.TALVENEX
        PARTNER -> SettingOptionItem.PARTNER
        FAVORITES -> SettingOptionItem.FAVORITE
        CAMPING -> SettingOptionItem.CAMPING
        PASSROAD -> SettingOptionItem.PASSROAD
        TOLLROAD -> SettingOptionItem.TOLLROAD
        ROADHOUSE -> SettingOptionItem.ROADHOUSE
        TRAVEL_ALERT -> SettingOptionItem.TRAVELALERT
        SIGHT -> SettingOptionItem.SIGHT
        else -> SettingOptionItem.TRAFFIC
    }

    /**
     * The same three categories that lack settings yield null here.
     */
    fun getSettingType(): SettingsType? =
        when (this) {
            TRAFFIC -> SettingsType.TRAFFIC
            GAS_STATIONS -> SettingsType.FUEL
            E_CHARGING -> SettingsType.EFUEL
            PARKING -> SettingsType.PARKING
            TALVENEX -> SettingsType.TALVENEX
            PARTNER -> SettingsType.PARTNERS
            FAVORITES -> SettingsType.FAVORITES
            CAMPING -> SettingsType.CAMPING
            PASSROAD -> SettingsType.PASSROAD
            TOLLROAD -> SettingsType.TOLLROAD
            ROADHOUSE -> SettingsType.ROADHOUSE
            TRAVEL_ALERT -> SettingsType.TRAVEL_ALERT
            SIGHT -> SettingsType.SIGHT
            else -> null
        }

    fun getTrackingType(): String =
        when (this) {
            TRAFFIC -> "traffic"
            GAS_STATIONS -> "gas_stations"
            E_CHARGING -> "efuel"
            PARKING -> "parking"
            TALVENEX -> "talvenex_offices"
            PARTNER -> "partner"
            FAVORITES -> "favorites"
            CAMPING -> "camping"
            PASSROAD -> "passroad"
            TOLLROAD -> "rollroad"
            ROADHOUSE -> "service"
            TRAVEL_ALERT -> "travel_alert"
            SIGHT -> "sight"
            PUBLIC_TRANSPORT -> "stations"
            GREENZONE -> "greenzone"
            TUNNEL -> "tunnel"
        }

    /**
     * E_CHARGING gets one tenth of the period used by GAS_STATIONS and PARKING, and every other
     * category gets 0.
     */
    fun getReloadPeriodTime(): Long = when (this) {
        GAS_STATIONS, PARKING -> 600000L
        E_CHARGING -> 60000L
        else -> 0
    }

    fun hasToShowLiabilityInformation(): Boolean = when (this) {
        GAS_STATIONS, E_CHARGING -> true
        else -> false
    }

    fun hasToShowPriceInfo() = when (this) {
        GAS_STATIONS -> true
        else -> false
    }

    /**
     * This returns false for exactly the three categories that getSettingType maps to null.
     */
    val supportsSettings: Boolean
        get() = when (this) {
            PUBLIC_TRANSPORT, GREENZONE, TUNNEL -> false
            else -> true
        }
}
