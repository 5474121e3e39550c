/*
 * Flow collector that turns each emitted list of favorite routes into the saved-routes UI state.
 * It stores the raw list on the view model, keeps routes with enough located points, sorts them by
 * distance when a location is known, and publishes at most three view items or a single empty-list
 * placeholder as Loaded.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.bottomsheet.content.items.EmptySavedRoutesListItem
import at.talvenex.smr.util.errors.Loaded

import kotlinx.coroutines.flow.FlowCollector

internal class SavedRoutesCollector(private val viewModel: PoiViewModel) :
    FlowCollector<List<FavoriteRoute>> {
    override suspend fun emit(routes: List<FavoriteRoute>) {
        viewModel.apply {
            // The unfiltered list is kept, so dropped routes remain in mutableFavoriteRoutes.
            mutableFavoriteRoutes = routes

            val location = locationManager.getLastOrCurrentLocation()
            val resultList = routes
                // keep only routes with at least two located points
                .filter {
                    // Null origin or destination is added here too and only fails the geoLocation
                    // check below.
                    val nodes = mutableListOf(it.origin)
                    it.vias?.let { vias -> nodes.addAll(vias) }
                    nodes += it.destination
                    // For example, a located origin, one unlocated via and a located destination
                    // count as two, so the route is kept.
                    nodes.count { node -> node?.geoLocation != null } > 1
                }
                .let { list ->
                    if (location != null) {
                        // Without a location the repository's order is kept.
                        list.sortedWith(RouteDistanceComparator(location))
                    } else {
                        list
                    }
                }
                .let { list ->
                    if (list.isEmpty()) {
                        // A placeholder item replaces an empty result, so the list shown is never
                        // empty.
                        listOf(EmptySavedRoutesListItem)
                    } else {
                        // Only the three nearest routes, or the first three when no location is
                        // known, are shown.
                        list.take(3)
                            .map {
                                it.toSavedRouteViewData(
                                    transportationRepository.supportedTransportationModes,
                                )
                            }
                    }
                }
            mutableSavedRoutes.value = Loaded(resultList)
        }
    }
}
