/*
 * Maps progress steps 0 to 6 to a distance and a localized label, and looks up entries by their
 * progress value.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.Context
import at.talvenex.smr.R

enum class PoiRouteDistance(val progress: Int, val distance: Double) {
    ZERO(0, 0.150),
    ONE(1, 1.0),
    TWO(2, 5.0),
    THREE(3, 10.0),
    FOUR(4, 15.0),
    FIVE(5, 20.0),
    SIX(6, 0.0);

    /**
     * ZERO and SIX get fixed labels, so their distances are ignored here. Other entries show the
     * distance truncated to whole km, for example TWO shows 5.
     */
    fun getString(context: Context): String {
        return when (this) {
            ZERO -> context.getString(R.string.route_poi_settings_distance_directlyOnRoute)
            SIX -> context.getString(R.string.route_poi_settings_distance_showAll)
            else -> context.getString(R.string.route_poi_settings_distance_format, context.getString(R.string.x_km, distance.toInt()))
        }
    }

    companion object {
        fun getFromProgress(progress: Int): PoiRouteDistance {
            // Unknown progress, such as 7 or -1, falls back to ZERO.
            return values().toList().firstOrNull { it.progress == progress } ?: ZERO
        }
    }
}
