package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.FavoriteSettings
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

// Maps each favorite settings value to its POI filter for the search area.
internal class FavoriteFilterCollector<T>(
    private val collector: FlowCollector<PoiFilter>,
    private val searchArea: SearchArea,
    private val model: PoiViewModel
) : FlowCollector<T> {
    /**
     * Every settings value must be a FavoriteSettings, or the cast throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        collector.emit((value as FavoriteSettings).getFilter(searchArea, model.poiRepository))
    }
}
