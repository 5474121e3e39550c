/*
 * Turns off route search auto collapse, then inserts an empty route search entry just before the
 * last stop.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import kotlin.math.max

private class RouteSearchAddStopAction(
    private val fragment: RoutePlanningBottomSheetFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.apply {
            setRouteSearchAutoCollapse(false)
            // With 3 stops, the new entry goes to index 2. Zero stops would give -1, which max
            // clamps to 0.
            val index = max(0, numberOfStops - 1)
            addRouteSearchItem(
                index,
                null
            )
        }
    }
}
