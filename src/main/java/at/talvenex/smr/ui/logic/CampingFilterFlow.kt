/*
 * Wraps a Settings flow so that collecting it yields PoiFilter values, built lazily on each
 * collection through CampingFilterCollector.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CampingFilterFlow(
    private val upstream: Flow<Settings<*>>,
    private val searchArea: SearchArea,
    private val viewModel: PoiViewModel
) : Flow<PoiFilter> {
    override suspend fun collect(collector: FlowCollector<PoiFilter>) {
        // Each collect call subscribes to upstream anew.
        upstream.collect(CampingFilterCollector(collector, searchArea, viewModel))
    }
}
