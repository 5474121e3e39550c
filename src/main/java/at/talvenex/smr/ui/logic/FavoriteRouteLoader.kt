/*
 * Applies a saved favorite route to the route planning view model. A null route, or one with no
 * means of transport, falls back to fallbackRoute. Otherwise the route becomes view data limited
 * to its own modes, and any route options derived from that data are stored. Then, depending on
 * the constructor flag, a return route is created or the favorite is loaded.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.FavoriteRoute

import kotlinx.coroutines.CoroutineScope

class FavoriteRouteLoader(
    private val scope: CoroutineScope,
    private val model: RoutePlanningBottomSheetViewModel,
    private val createReturnRoute: Boolean
) {
    suspend operator fun invoke(route: FavoriteRoute?) {
        val meansOfTransport = route?.meansOfTransport

        if (route == null || meansOfTransport == null) {
            // Cannot load the favorite route; use the fallback route.
            model.fallbackRoute()
            return
        }

        val favoriteRoutePoints =
            route.toSavedRouteViewData(meansOfTransport.toSet())

        // Change the route options settings
        // to reflect the ones saved in the favorite route.
        val predefinedRouteOptions = favoriteRoutePoints.getRouteOptions(
            model.routeOptionsRepository
        )

        // The options are saved before the route is created or loaded, so they are already in the
        // repository at that point.
        if (predefinedRouteOptions != null) {
            model.routeOptionsRepository.saveOptionsForTransportationMode(
                predefinedRouteOptions
            )
        }

        // With the flag set, only the view data is passed on; the original route object is used
        // only when loading.
        if (createReturnRoute) {

            model.createReturnForFavoriteRoute(favoriteRoutePoints)
        } else {

            model.loadFavoriteRoute(favoriteRoutePoints, route)
        }
    }

}
