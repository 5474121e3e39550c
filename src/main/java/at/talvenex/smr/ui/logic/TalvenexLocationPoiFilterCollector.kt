package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

class TalvenexLocationPoiFilterCollector constructor(
    private val downstream: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val viewModel: PoiViewModel
) : FlowCollector<Settings<*>> {
    override suspend fun emit(value: Settings<*>) {
        // Upstream must emit only TalvenexLocationSettings. Any other Settings throws
        // ClassCastException out of collect. poiRepository is read on every emit.
        downstream.emit((value as TalvenexLocationSettings).getFilter(searchArea, viewModel.poiRepository))
    }
}
