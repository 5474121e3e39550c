/*
 * Fills in the user's current location once it arrives and starts route loading. The handler is a
 * function-type callback: given a location, it looks for a current-location search item that still
 * has no location and replaces it with one that does. It then marks the route results as loading
 * and starts a coroutine that loads routes for the enabled modes.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.logger.logd

internal class CurrentLocationHandler(
    private val viewModel: RoutePlanningBottomSheetViewModel,
    private val enabledModes: Set<TransportationMode>
) : ((LocationWrapper) -> Unit) {

    override fun invoke(location: LocationWrapper) {
        // Only the first current-location entry without a location is matched, and the lookup
        // gives -1 when there is none.
        viewModel.internalRouteSearchItems.indexOfFirst {
            val item = it.searchItem
            return@indexOfFirst item is CurrentLocationData
                    && item.location == null
        }.also {
            // With no match, nothing changes and no routes are loaded.
            if (it >= 0) {
                viewModel.internalRouteSearchItems[it] =
                    viewModel.internalRouteSearchItems[it].copy(
                        searchItem = CurrentLocationData(location)
                    )

                // The loading state lists only the search items that already have a location.
                viewModel.mutableRouteResultItems.value =
                    Loading(viewModel.internalRouteSearchItems.mapNotNull { item ->
                        item.searchItem?.location
                    })

                logd("got location, loading routes")

                // Loading runs in the view model's scope, and any InternalException goes to
                // InternalExceptionLogger.
                viewModel.viewModelScope.launchWithErrorHandling({
                    viewModel.loadRoutesForModes(enabledModes)
                }, InternalExceptionLogger)
            }
        }
    }
}
