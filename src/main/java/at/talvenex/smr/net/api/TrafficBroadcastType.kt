/*
 * Maps each traffic broadcast type name found in the JSON to an enum constant. Each constant
 * carries a label string resource, an icon resource and an icon for the resolved state. Moshi uses
 * the @Json names to pick the constant when reading and to produce the name when writing. Every
 * constant uses the same resolved icon, so types differ only in their label and normal icon.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * stringRes and iconRes are Android resource ids from R. Several constants share the same values,
 * so these ids do not identify a type on their own.
 */
enum class TrafficBroadcastType(val stringRes: Int, val iconRes: Int, val resolvedIconRes: Int) {
    @Json(name = "Sperre") ROADBLOCK(
            R.string.poi_traffic_roadblock,
            R.drawable.ic_traffic_road_block,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Baustelle") ROADWORK(
            R.string.poi_traffic_roadwork,
            R.drawable.ic_traffic_roadworks,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Schneeketten") SNOW_CHAIN(
            R.string.poi_traffic_snowChain,
            R.drawable.ic_traffic_snow_chain,
            R.drawable.ic_traffic_resolved
    ),
    /**
     * Shares its label with ROADBLOCK but has its own icon.
     */
    @Json(name = "Wintersperre") WINTER_LOCK(
            R.string.poi_traffic_roadblock,
            R.drawable.ic_winter_block,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Störung") INTERRUPTION(
            R.string.poi_traffic_interruption,
            R.drawable.ic_traffic_fallback,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Verkehr") TRAFFIC(
            R.string.poi_traffic_traffic,
            R.drawable.ic_traffic_fallback,
            R.drawable.ic_traffic_resolved
    ),
    /**
     * Uses the same label and icon as TRAFFIC. INTERRUPTION and CONGESTION also use the fallback
     * icon.
     */
    @Json(name = "Straßenzustand") ROAD_CONDITIONS(
            R.string.poi_traffic_traffic,
            R.drawable.ic_traffic_fallback,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Prognose") DELAY(
            R.string.poi_traffic_delay,
            R.drawable.ic_traffic_delay,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "PrognoseOrange") SIGNIFICANT_DELAY(
            R.string.poi_traffic_significantDelay,
            R.drawable.ic_traffic_significant_delay,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "PrognoseRed") HUGE_DELAY(
            R.string.poi_traffic_hugeDelay,
            R.drawable.ic_traffic_huge_delay,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Stau") CONGESTION(
            R.string.poi_traffic_congestion,
            R.drawable.ic_traffic_fallback,
            R.drawable.ic_traffic_resolved
    ),
    @Json(name = "Webcam") WEBCAM(
            R.string.poi_traffic_webcam,
            R.drawable.ic_traffic_webcam,
            R.drawable.ic_traffic_resolved
    );

    companion object {
        /**
         * Groups the three delay constants so a type can be checked against all of them with one
         * contains call.
         */
        val PREDICTION_TYPES = listOf(
                DELAY,
                SIGNIFICANT_DELAY,
                HUGE_DELAY
        )
    }
}
