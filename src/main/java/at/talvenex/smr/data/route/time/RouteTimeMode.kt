/*
 * Says whether a chosen route time is an arrival or a departure time, and gives each case a label
 * resource.
 */
package at.talvenex.smr.data.route.time

import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class RouteTimeMode(@StringRes val textRes: Int) {
    ARRIVAL(R.string.adjustTime_route_arrival),
    DEPARTURE(R.string.adjustTime_route_departure);

    /**
     * Maps each mode to a fixed tracking string. Because the when is exhaustive, any added
     * constant needs its own branch.
     */
    fun getTrackingType() = when (this) {
        ARRIVAL -> "set_arrival_time"
        DEPARTURE -> "set_departure_time"
    }
}
