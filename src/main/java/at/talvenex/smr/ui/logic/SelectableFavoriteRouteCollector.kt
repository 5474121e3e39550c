package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.FavoriteRoute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SelectableFavoriteRouteCollector(
    private val scope: CoroutineScope,
    private val model: RoutePlanningBottomSheetViewModel,
    private val id: String
) : FlowCollector<List<FavoriteRoute>> {

    override suspend fun emit(value: List<FavoriteRoute>) {
        // Only the first route whose gis2Id matches is used; later duplicates are ignored.
        val favorite = value.find { it.gis2Id == id }

        var received = false

        if (favorite != null) {
            // Filter the means of transport to keep only supported
            // transportation modes.
            val supportedModes =
                model.routeManager.getSupportedTransportationModes()
            // A null mode list becomes empty, so the stored copy never holds null modes.
            val copy = favorite.copy(
                meansOfTransport =
                    (favorite.meansOfTransport ?: emptyList()).filter { it in supportedModes }
            )

            model.selectableFavoriteRouteItems[
                copy.toSavedRouteViewData(
                    model.routeManager.getSupportedTransportationModes()
                )
            ] = copy
            received = true
        }

        // No favorite with this id was received; if the route is
        // still listed as a selectable favorite, remove it.
        if (!received) {
            // Only if it is already added into the favorites, 
            // remove it.
            val entryToRemove =
                model.selectableFavoriteRouteItems
                    .filter { it.key.gis2Id == id }
            // Only the first matching key is removed, even if several share this id.
            if (entryToRemove.isNotEmpty()) {
                model.selectableFavoriteRouteItems.remove(
                    entryToRemove.keys.first()
                )
            }
        }

        // Runs on every emission, whether the route was stored, removed or absent.
        model.selectFavoriteRoute()
        model.loadTrafficForSelectedRoute()
    }

}
