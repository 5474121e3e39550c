package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each emitted Settings value into a PoiFilter for the held search area and forwards it
 * to the wrapped collector.
 */
class FuelFilterCollector(
    private val collector: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val viewModel: PoiViewModel
) : FlowCollector<Settings<*>> {
    override suspend fun emit(value: Settings<*>) {
        // An unchecked cast: any value that is not FuelSettings throws ClassCastException here.
        val filter = (value as FuelSettings).getFilter(searchArea, viewModel.poiRepository)
        collector.emit(filter)
    }
}
