/*
 * Refreshes one parking category request. It fetches the parking list for the given context,
 * fetches map markers when the context's start offset is 0, and replaces the matching entry in the
 * view model's request list before publishing. The filter must be a ParkingPoiSearchFilter.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.util.logger.logd

@Suppress("NestedBlockDepth")
internal suspend fun refreshParkingCategory(poiCategory: PoiCategory, viewModel: PoiViewModel, poiFilter: PoiFilter, poiRequestContext: PoiRequestContext) {
    logd("job restarted for $poiCategory")
    val list = viewModel.poiRepository.getMultiParkingList(poiFilter as ParkingPoiSearchFilter, poiRequestContext)

    // markers are requested for the first page only; later pages hand on an empty marker list
    var markerList = ArrayList<PoiMapMarkerData<*>>()

    if (poiRequestContext.start == 0) {
        markerList.addAll(viewModel.poiRepository.getMapMarkers(poiFilter))
    }

    // indexOfFirst returns -1 when nothing matches, so an entry with this category and context
    // must already be in the list.
    val index = viewModel.poiCategoriesRequests.indexOfFirst { elem -> elem.first == poiCategory && elem.second.requestContext == poiRequestContext }
    // The refresh job and pagination state are carried over from the entry being replaced.
    viewModel.poiCategoriesRequests[index] = Pair(poiCategory, PoiRequest(poiFilter, list, markerList, viewModel.poiCategoriesRequests[index].second.refreshJob, poiRequestContext, viewModel.poiCategoriesRequests[index].second.paginationState))

    viewModel.publishCurrentData(true)
}
