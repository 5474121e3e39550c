/*
 * Turns category names from JSON into enum constants and gives each constant a drawable icon, a
 * map pin drawable, a string label, a tracking string and an optional deep-link id.
 * getByDeeplinkId maps an incoming deep-link id back to a constant and falls back to ADDRESS. The
 * enum is parcelled by its constant name, so Creator rebuilds it with valueOf, and writeToParcel
 * and Creator must stay in step.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import at.talvenex.smr.R

import com.squareup.moshi.Json

/**
 * deeplinkingId keeps its null default only for ADDRESS and FALLBACK. Every other constant passes
 * its own id string.
 */
enum class PartnerPoiCategory(val deeplinkingId: String? = null) : PoiItemCategory, Parcelable {
    @Json(name = "ACCOMMODATION") ACCOMMODATION("hotel-wellness"),
    @Json(name = "ENTERTAINMENT") ENTERTAINMENT("unterhaltung"),
    @Json(name = "GASTRONOMY") GASTRONOMY("essen-trinken"),
    @Json(name = "MOBILITY") MOBILITY("mobilitaet"),
    @Json(name = "LEISURE") LEISURE("freizeit-kultur"),
    @Json(name = "SPORTS") SPORTS("sport-freizeit"),
    @Json(name = "SHOPPING") SHOPPING("einkaufen"),
    @Json(name = "ROADHOUSE") ROADHOUSE("raststaetten"),
    @Json(name = "PARKING") PARKING("parken"),
    @Json(name = "SHORTTERMPARKING") SHORTTERMPARKING("kurzparkzonen"),
    @Json(name = "TRAFFIC") TRAFFIC("verkehrslage"),
    @Json(name = "CAMERA") CAMERA("camera"),
    @Json(name = "FUEL") FUEL("tanken"),
    @Json(name = "EFUEL") EFUEL("laden"),
    @Json(name = "TALVENEX") TALVENEX("talvenex-standorte"),
    @Json(name = "PUBLICTRANSPORT") PUBLICTRANSPORT("haltestellen"),
    @Json(name = "ADDRESS") ADDRESS(),
    @Json(name = "CAMPING") CAMPING("camping"),
    @Json(name = "PASSROAD") PASSROAD("berg-passstrassen"),
    /**
     * The JSON value SPECIALTOLLROAD maps to the constant TOLLROAD. The wire name and the Kotlin
     * name therefore differ, and parcels use the Kotlin name.
     */
    @Json(name = "SPECIALTOLLROAD") TOLLROAD("mautstrassen"),
    @Json(name = "TUNNEL") TUNNEL("tunnel"),
    @Json(name = "SIGHT") SIGHT("sehenswertes"),

    // Fallback category for partners without one
    FALLBACK;

    companion object {
        /**
         * A linear search over values() compares against the non-null id. ADDRESS and FALLBACK
         * have null ids, so they never match directly. An unknown id, for example "xyz", returns
         * ADDRESS.
         */
        fun getByDeeplinkId(id: String) = values().find {
            it.deeplinkingId == id
        } ?: ADDRESS

        @JvmField
        val CREATOR = Creator()
    }

    /**
     * Only the seven partner-setting categories, ACCOMMODATION through SHOPPING, get their own
     * tracking strings. Every other constant, such as PARKING, TOLLROAD or FALLBACK, reports
     * "partner".
     */
    val trackingType: String
        get() = when (this) {
            ACCOMMODATION -> "hotels_wellness"
            ENTERTAINMENT -> "theater_festivals"
            GASTRONOMY -> "food_drink"
            MOBILITY -> "mobility"
            LEISURE -> "culture"
            SPORTS -> "sport"
            SHOPPING -> "shopping"
            else -> "partner"
        }

    /**
     * The when has no else branch, so it must list every constant. Adding a new constant will not
     * compile until it gets an icon here. ROADHOUSE reuses the restaurants icon.
     */
    override val icon: Int
        @DrawableRes get() = when (this) {
            ACCOMMODATION -> R.drawable.ic_partner_setting_hotel
            ENTERTAINMENT -> R.drawable.ic_partner_setting_festivals
            GASTRONOMY -> R.drawable.ic_partner_setting_restaurants
            MOBILITY -> R.drawable.ic_partner_setting_mobility
            LEISURE -> R.drawable.ic_partner_setting_leisure
            SPORTS -> R.drawable.ic_partner_setting_sport
            SHOPPING -> R.drawable.ic_partner_setting_shopping
            ROADHOUSE -> R.drawable.ic_partner_setting_restaurants
            PARKING -> R.drawable.ic_parking_open_area
            SHORTTERMPARKING -> R.drawable.ic_parking_short_time
            TRAFFIC -> R.drawable.ic_traffic_fallback
            CAMERA -> R.drawable.ic_traffic_webcam
            FUEL -> R.drawable.ic_gas_station_fallback
            EFUEL -> R.drawable.ic_e_charging
            TALVENEX -> R.drawable.ic_talvenex_headquarter
            PUBLICTRANSPORT -> R.drawable.ic_public_transport
            ADDRESS -> R.drawable.ic_map_icon_address_location
            CAMPING -> R.drawable.ic_camping_camper
            PASSROAD -> R.drawable.ic_passroad
            TOLLROAD -> R.drawable.ic_tollroad
            TUNNEL -> R.drawable.ic_tunnel
            SIGHT -> R.drawable.ic_sight
            FALLBACK -> R.drawable.ic_partner_fallback
        }

    /**
     * This map-marker drawable follows the same exhaustive rule as icon. ROADHOUSE again shares
     * the restaurants pin, and ADDRESS uses the large navigation pin.
     */
    override val pinIcon: Int
        @DrawableRes get() = when (this) {
            ACCOMMODATION -> R.drawable.ic_partner_setting_hotel_pin
            ENTERTAINMENT -> R.drawable.ic_partner_setting_festivals_pin
            GASTRONOMY -> R.drawable.ic_partner_setting_restaurants_pin
            MOBILITY -> R.drawable.ic_partner_setting_mobility_pin
            LEISURE -> R.drawable.ic_partner_setting_leisure_pin
            SPORTS -> R.drawable.ic_partner_setting_sport_pin
            SHOPPING -> R.drawable.ic_partner_setting_shopping_pin
            ROADHOUSE -> R.drawable.ic_partner_setting_restaurants_pin
            PARKING -> R.drawable.ic_parking_open_area_pin
            SHORTTERMPARKING -> R.drawable.ic_parking_short_time_pin
            TRAFFIC -> R.drawable.ic_traffic_black
            CAMERA -> R.drawable.ic_map_marker_icon_traffic_cam
            FUEL -> R.drawable.ic_gas_black
            EFUEL -> R.drawable.ic_charger
            TALVENEX -> R.drawable.ic_talvenex_headquarter_pin
            PUBLICTRANSPORT -> R.drawable.ic_public_transport_pin
            ADDRESS -> R.drawable.ic_navigation_pin_pin_large
            CAMPING -> R.drawable.ic_camping_black
            PASSROAD -> R.drawable.ic_poi_passroad_black
            TOLLROAD -> R.drawable.ic_poi_tollroad_black
            TUNNEL -> R.drawable.ic_tunnel_black
            SIGHT -> R.drawable.ic_sight_pin
            FALLBACK -> R.drawable.ic_partner_fallback_pin
        }

    /**
     * Several constants share a label. ROADHOUSE uses the gastronomy string, and both ADDRESS and
     * FALLBACK show the benefit-partners string.
     */
    override val label: Int
        @StringRes get() = when (this) {
            ACCOMMODATION -> R.string.settings_partners_accommodation
            ENTERTAINMENT -> R.string.settings_partners_entertainment
            GASTRONOMY -> R.string.settings_partners_gastronomy
            MOBILITY -> R.string.settings_partners_mobility
            LEISURE -> R.string.settings_partners_leisure
            SPORTS -> R.string.settings_partners_sports
            SHOPPING -> R.string.settings_partners_shopping
            ROADHOUSE -> R.string.settings_partners_gastronomy
            PARKING -> R.string.poi_category_parking
            SHORTTERMPARKING -> R.string.poi_parkingZone_type_shortterm
            TRAFFIC -> R.string.poi_category_traffic
            CAMERA -> R.string.poi_category_traffic_camera
            FUEL -> R.string.poi_category_gas
            EFUEL -> R.string.poi_category_charging
            TALVENEX -> R.string.poi_detail_partner_title
            PUBLICTRANSPORT -> R.string.poi_detail_publicTransportStation_label
            ADDRESS -> R.string.poi_category_benefitPartners
            CAMPING -> R.string.poi_category_camping
            PASSROAD -> R.string.poi_category_passroads
            TOLLROAD -> R.string.poi_category_tollways
            TUNNEL -> R.string.poi_category_tunnels
            SIGHT -> R.string.poi_category_thingsToSee
            FALLBACK -> R.string.poi_category_benefitPartners
        }

    override fun describeContents() = 0

    /**
     * Only the constant name is written. TOLLROAD, for example, writes "TOLLROAD", not its JSON
     * name "SPECIALTOLLROAD".
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<PartnerPoiCategory> {
        /**
         * valueOf throws IllegalArgumentException for a name that is not a constant, and the
         * non-null assertion throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<PartnerPoiCategory?> = arrayOfNulls(size)
    }
}
