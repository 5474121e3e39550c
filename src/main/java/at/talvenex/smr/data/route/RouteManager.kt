/*
 * Declares what the rest of the app asks of routing: available and supported transport modes,
 * route calculation and paging of further public-transport connections, the route history, and
 * favorite routes. Only getSupportedTransportationModes is synchronous. The others suspend, and
 * the read operations hand back Flows to collect.
 */
package at.talvenex.smr.data.route

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSetting
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.Instant

interface RouteManager {
    suspend fun getTransportationModes(): Flow<List<TransportationModeSetting>>

    fun getSupportedTransportationModes(): Set<TransportationMode>

    /**
     * Either time may be left null. How the two combine is up to the implementation.
     */
    suspend fun calculateRoute(
        mode: TransportationMode,
        waypoints: List<Waypoint>,
        departureTime: Instant? = null,
        arrivalTime: Instant? = null,
    ): RouteResult

    /**
     * connectionHint carries the paging position used to fetch the next set of connections for the
     * same waypoints.
     */
    suspend fun calculateNextPublicTransportRoutes(
        waypoints: List<Waypoint>,
        connectionHint: ScrollInformation,
    ): RouteResult

    suspend fun getRouteHistory(): Flow<List<RouteHistoryItem>>

    suspend fun saveRouteHistoryItem(waypoints: List<LocationData>)

    suspend fun getFavoriteRoutes(): Flow<List<FavoriteRoute>>

    suspend fun getFavoriteRoute(routeId: String): Flow<FavoriteRoute>

    suspend fun deleteFavoriteRoute(gis2Id: String)
}
