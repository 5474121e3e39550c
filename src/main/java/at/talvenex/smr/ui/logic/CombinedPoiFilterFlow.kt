/*
 * Merges an array of PoiFilter flows into one flow that emits a list of each source's latest
 * filter, in array order, whenever any source emits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.PoiFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

private class CombinedPoiFilterFlow(
    private val flows: Array<Flow<PoiFilter>>
) : Flow<List<PoiFilter>> {
    override suspend fun collect(collector: FlowCollector<List<PoiFilter>>) {
        collector.combineInternal(flows, { arrayOfNulls<PoiFilter>(flows.size) }) {
            emit(it.toList())
        }
    }
}
