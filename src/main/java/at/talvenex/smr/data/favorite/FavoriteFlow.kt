/*
 * Each collection subscribes to the source and emits, per list, the location matching the id, or
 * null, via FavoriteCollector.
 */
package at.talvenex.smr.data.favorite

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteFlow(
    private val source: Flow<List<DefinedLocation>>,
    private val id: String,
) : Flow<DefinedLocation?> {
    override suspend fun collect(collector: FlowCollector<DefinedLocation?>) {
        source.collect(FavoriteCollector(collector, id))
    }
}
