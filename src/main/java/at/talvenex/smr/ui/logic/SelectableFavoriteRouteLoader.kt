/*
 * Feeds the route manager's favorite routes flow into a SelectableFavoriteRouteCollector matched
 * on this route's gis2Id. A route without an id starts no collection.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.FavoriteRoute

import kotlinx.coroutines.CoroutineScope

class SelectableFavoriteRouteLoader(
    private val route: FavoriteRoute,
    private val model: RoutePlanningBottomSheetViewModel
) {

    suspend operator fun invoke(
        scope: CoroutineScope
    ) {

        val favoriteRouteId = route.gis2Id

        if (favoriteRouteId != null) {
            // collect suspends until the flow completes.
            model.routeManager.getFavoriteRoutes().collect(
                SelectableFavoriteRouteCollector(
                    scope,
                    model,
                    favoriteRouteId
                )
            )
        }
    }

}
