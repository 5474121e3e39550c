/*
 * Declares the data source for routing: computing routes for a mode and optional times, paging
 * public-transport connections, and a route history that can be observed as a Flow, added to,
 * pruned one item at a time, or cleared.
 */
package at.talvenex.smr.data.route

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.Waypoint
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.Instant

interface RouteRepository {
    suspend fun calculateRoutes(
        waypoints: List<Waypoint>,
        transportationMode: TransportationMode,
        departureTime: Instant? = null,
        arrivalTime: Instant? = null,
    ): RouteResult

    suspend fun getNextPublicTransportConnections(
        waypoints: List<Waypoint>,
        connectionHint: ScrollInformation,
    ): RouteResult

    suspend fun getRouteHistory(): Flow<List<RouteHistoryItem>>

    /**
     * The item to remove is given whole, so it must match an entry already held in the history.
     */
    suspend fun removeFromRouteHistory(item: RouteHistoryItem)

    suspend fun saveRouteHistoryItem(routeHistoryItem: RouteHistoryItem)

    suspend fun clearRouteHistory()
}
