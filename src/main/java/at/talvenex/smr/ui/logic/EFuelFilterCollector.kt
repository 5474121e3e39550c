package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

// Maps each e-fuel settings value to its POI filter for the search area.
internal class EFuelFilterCollector<T>(
    private val collector: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val model: PoiViewModel
) : FlowCollector<T> {
    /**
     * Every settings value must be an EFuelSettings, or the cast throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        collector.emit((value as EFuelSettings).getFilter(searchArea, model.poiRepository))
    }
}
