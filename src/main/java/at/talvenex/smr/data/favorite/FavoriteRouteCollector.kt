/*
 * For each emitted route list, forwards the first route whose gis2Id equals id, or null if none
 * matches.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

import kotlinx.coroutines.flow.FlowCollector

class FavoriteRouteCollector(val collector: FlowCollector<FavoriteRoute?>, val id: String) : FlowCollector<List<FavoriteRoute>> {
    override suspend fun emit(value: List<FavoriteRoute>) {
        collector.emit(value.find { it.gis2Id == id })
    }
}
