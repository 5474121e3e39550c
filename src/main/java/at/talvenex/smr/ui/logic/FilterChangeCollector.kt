/*
 * Watches each combined list of current filters and asks the view model to reload the search area
 * once they stop matching the filters the category requests were made with.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.flow.FlowCollector

internal class FilterChangeCollector(
    private val viewModel: PoiViewModel,
    private val searchArea: SearchArea,
    private val categoryRequests: List<Pair<PoiCategory, PoiRequest>>
) : FlowCollector<List<PoiFilter>> {
    // Reloads when any filter differs from the one used for the matching request
    override suspend fun emit(value: List<PoiFilter>) {
        // Filters pair with requests by index, so the list must not be longer than
        // categoryRequests or indexing throws.
        if (value.mapIndexed { index, poiFilter ->
                poiFilter != categoryRequests[index].second.filter
            }.any { it }) {
            // Runs at most once per emission, however many filters differ.
            viewModel.reloadData(searchArea)
        }
    }
}
