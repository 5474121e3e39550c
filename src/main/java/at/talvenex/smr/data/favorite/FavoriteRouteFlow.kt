/*
 * Turns a flow of route lists into a flow of one route by collecting the source through
 * FavoriteRouteCollector, giving one emission per source list.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteRouteFlow(val source: Flow<List<FavoriteRoute>>, val id: String) : Flow<FavoriteRoute?> {

    override suspend fun collect(collector: FlowCollector<FavoriteRoute?>) {
        source.collect(FavoriteRouteCollector(collector, id))
    }
}
