package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.GreenZoneSettings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

// Maps each green zone settings value to its POI filter for the search area.
internal class GreenZoneFilterCollector<T>(
    private val collector: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val model: PoiViewModel
) : FlowCollector<T> {
    /**
     * Every settings value must be a GreenZoneSettings, or the cast throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        collector.emit((value as GreenZoneSettings).getFilter(searchArea, model.poiRepository))
    }
}
