/*
 * Adapts a settings flow into a tunnel POI filter flow, converting each emitted value through the
 * matching collector class.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PoiFilterFlowTunnel(
    private val flow: Flow<Settings<*>?>,
    private val searchArea: SearchArea,
    private val model: PoiViewModel
) : Flow<PoiFilter> {

    /**
     * Each call collects upstream anew, so the flow stays cold.
     */
    override suspend fun collect(collector: FlowCollector<PoiFilter>) {
        flow.collect(PoiFilterFlowTunnelCollector(collector, searchArea, model))
    }
}
