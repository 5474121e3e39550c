/*
 * Handles a failed request for more connections in one scroll direction. It logs the error and
 * removes the loading placeholder items from the current route results. It then clears the hint
 * for the direction that failed and publishes the connection data again.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLoadingItem
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded

class NextPublicRoutesErrorHandler(
    private val hint: ScrollInformation,
    private val model: RoutePlanningBottomSheetViewModel
) :
    (InternalException) -> Unit {

    override fun invoke(error: InternalException) {
        error.log()
        // The direction comes from the hint: a non-null earlierConnections means the earlier page
        // was requested; otherwise the later one was.
        val earlierLoadFailed = hint.earlierConnections != null

        // Remove the loading items from the route results.

        model.mutableRouteResultItems.value?.data?.let { items ->
            model.mutableRouteResultItems.value =
                Loaded(items.filter { item -> item !is RouteLoadingItem })
        }

        // Clear the hint for the direction that failed to load.

        model.internalConnectionsData = model.internalConnectionsData?.let { data ->
            if (earlierLoadFailed) data.copy(earlierConnections = null) else data.copy(
                laterConnections = null
            )
        }
        // This is published even when internalConnectionsData is null, wrapped in an empty
        // Optional.
        model.mutableConnectionsLiveData.value = Optional(model.internalConnectionsData)
    }
}
