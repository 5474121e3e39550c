/*
 * Suspending extension that passes a mode and its exception straight on to
 * setFailedStateForTransportationMode.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.errors.InternalException

internal suspend fun RoutePlanningBottomSheetViewModel.setFailedStateForMode(
    mode: TransportationMode,
    exception: InternalException
) {
    setFailedStateForTransportationMode(
        mode,
        exception
    )
}
