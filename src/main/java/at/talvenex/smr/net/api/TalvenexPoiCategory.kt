/*
 * Holds the same category names as TalvenexCategory, read from identical JSON strings, and maps
 * each one to a fixed string used for tracking.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class TalvenexPoiCategory {
    @Json(name = "BASE") BASE,
    @Json(name = "BICYCLE_STATION") BICYCLE_STATION,
    @Json(name = "BORDER_STATION") BORDER_STATION,
    @Json(name = "CHRISTOPHORUS_BASE") CHRISTOPHORUS_BASE,
    @Json(name = "DRIVING_SKILLS_CENTER") DRIVING_SKILLS_CENTER,
    @Json(name = "MOBILITY_PARK") MOBILITY_PARK,
    @Json(name = "STATE_CLUB") STATE_CLUB,
    @Json(name = "TRAVEL_AGENCY") TRAVEL_AGENCY
    ;

    /**
     * Returns one constant string per category. The when is exhaustive, so a new constant does not
     * compile until it gets a value here.
     */
    fun getTrackingType(): String {
        return when (this) {
            BASE -> "stuetzpunk"
            BICYCLE_STATION -> "bike_station"
            BORDER_STATION -> "border_station"
            CHRISTOPHORUS_BASE -> "christophorus"
            DRIVING_SKILLS_CENTER -> "fahrtechnikzentrum"
            MOBILITY_PARK -> "mobility_park"
            STATE_CLUB -> "country_club"
            TRAVEL_AGENCY -> "travel_buero"
        }
    }
}
