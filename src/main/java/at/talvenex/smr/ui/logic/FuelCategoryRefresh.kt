/*
 * Loads the fuel list for one category request and, when needed, its map markers. The result is
 * written back into the view model's request list, in the entry whose category and request context
 * match, and then published. The filter must be a FuelPoiSearchFilter.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.util.logger.logd

internal suspend fun refreshFuelCategory(poiCategory: PoiCategory, viewModel: PoiViewModel, poiFilter: PoiFilter, poiRequestContext: PoiRequestContext) {
    logd("job restarted for $poiCategory")

    val streamPoiRequest: PoiRequestContext.StreamPoiRequest = poiRequestContext.toStreamPoiRequest()

    val poiList = viewModel.poiRepository.getFuelList(poiFilter as FuelPoiSearchFilter, streamPoiRequest)

    // indexOfFirst returns -1 when no entry matches, so an entry for this category and context
    // must already exist.
    val index: Int = viewModel.poiCategoriesRequests.indexOfFirst { elem -> elem.first == poiCategory && elem.second.requestContext == poiRequestContext }
    val markerList: ArrayList<PoiMapMarkerData<*>> = ArrayList()
    // Markers are loaded for the first request in the list, or when the context has no stream
    // marker (null or empty).
    if (index == 0 || poiRequestContext.streamMarker.isNullOrEmpty()) {
        markerList.addAll(viewModel.poiRepository.getMapMarkers(poiFilter))
    }

    // The entry's existing refresh job and pagination state are kept; only the filter, list,
    // markers and context are replaced.
    viewModel.poiCategoriesRequests[index] = Pair(poiCategory, PoiRequest(poiFilter, poiList.second, markerList, viewModel.poiCategoriesRequests[index].second.refreshJob, poiRequestContext, viewModel.poiCategoriesRequests[index].second.paginationState))

    viewModel.publishCurrentData(true)
}
