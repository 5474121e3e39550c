/*
 * Adapts a settings flow into a flow of POI filters for one search area, mapping each settings
 * value through an EFuelFilterCollector.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EFuelFilterFlow(
    private val flow: Flow<Settings<*>>,
    private val searchArea: SearchArea,
    private val model: PoiViewModel
) : Flow<PoiFilter> {
    override suspend fun collect(collector: FlowCollector<PoiFilter>) {
        // Each collect starts a fresh collection of the upstream settings flow.
        flow.collect(EFuelFilterCollector(collector, searchArea, model))
    }
}
