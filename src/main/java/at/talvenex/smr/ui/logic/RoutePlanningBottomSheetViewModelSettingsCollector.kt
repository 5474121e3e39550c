/*
 * Recomputes the stored route states whenever new transportation mode settings are emitted. For
 * each mode it recalculates fuel cost and consumption from the current route data. A mode becomes
 * Loaded with the result, or NotLoaded when the result is null.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.transportation.TransportationModeSettings
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.NotLoaded
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class RoutePlanningBottomSheetViewModelSettingsCollector(
    private val viewModel: RoutePlanningBottomSheetViewModel
) : FlowCollector<TransportationModeSettings>
{
    override suspend fun emit(value: TransportationModeSettings) {
        // Holding the mutex from the copy until the write-back means no other holder of the lock
        // can change the route states in between.
        viewModel.calculatedRoutesMutex.withLock {
            viewModel.currentRouteStates.toMutableMap().let { updatedMap ->
                updatedMap.forEach {
                    updatedMap[it.key] =
                        viewModel.updateFuelCostAndConsumption(
                            it.key,
                            it.value.data
                        )?.let { routes -> Loaded(routes) } ?: NotLoaded
                }
                viewModel.currentRouteStates = updatedMap
            }
        }
    }
}
