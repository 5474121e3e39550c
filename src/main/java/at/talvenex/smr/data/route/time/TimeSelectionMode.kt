/*
 * Defines the two contexts for the time picker, each with its shortcut buttons, a setting for
 * offering the arrival or departure choice, and a header text.
 */
package at.talvenex.smr.data.route.time

import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class TimeSelectionMode(
    val buttons: List<TimeSelectionButton>,
    val showDepartureArrival: Boolean,
    @StringRes
    val headerRes: Int,
) {
    /**
     * Route planning offers now, plus 15 minutes and plus 1 hour, and enables
     * showDepartureArrival.
     */
    ROUTE(
        buttons = listOf(
            TimeSelectionButton.NOW,
            TimeSelectionButton.MIN15,
            TimeSelectionButton.HOUR1
        ),
        showDepartureArrival = true,
        headerRes = R.string.adjustTime_route_title
    ),
    /**
     * Traffic prognosis replaces 15 minutes with 2 hours and disables showDepartureArrival.
     */
    TRAFFIC(
        buttons = listOf(
            TimeSelectionButton.NOW,
            TimeSelectionButton.HOUR1,
            TimeSelectionButton.HOUR2
        ),
        showDepartureArrival = false,
        headerRes = R.string.poi_traffic_prognosisTitle
    )
}
