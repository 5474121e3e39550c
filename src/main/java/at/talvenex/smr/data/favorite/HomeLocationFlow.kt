/*
 * Maps a flow of location lists to the home location, emitting null for each list that lacks one.
 */
package at.talvenex.smr.data.favorite

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeLocationFlow(private val source: Flow<List<DefinedLocation>>) : Flow<DefinedLocation?> {

    override suspend fun collect(collector: FlowCollector<DefinedLocation?>) {
        source.collect(HomeLocationCollector(collector))
    }
}
