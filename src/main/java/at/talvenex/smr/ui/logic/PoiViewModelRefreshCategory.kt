/*
 * Rebuilds one category's request entry: it fetches a fresh paged e-fuel list and, when needed,
 * map markers, then swaps the matching entry in poiCategoriesRequests and republishes. The entry's
 * refresh job and pagination state carry over.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.PoiMapMarkerData
import androidx.paging.ExperimentalPagingApi
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalPagingApi::class)
@FlowPreview
@Suppress("UNCHECKED_CAST")
internal suspend fun PoiViewModel.refreshCategory(
    poiCategory: PoiCategory,
    filter: PoiFilter,
    streamRequestContext: PoiRequestContext
) {
    logd("job restarted for $poiCategory")
    val list = mutableListOf<PoiMapMarkerData<*>>()
    // The filter is cast to EFuelPoiFilter unchecked, so other filter types throw here.
    val paging = poiRepository.getEFuelList(filter as EFuelPoiFilter, streamRequestContext.toStreamPoiRequest())
    val refreshIndex =
        poiCategoriesRequests.indexOfFirst { it.first == poiCategory && it.second.requestContext == streamRequestContext }
    // Map markers are only loaded for the first request or when no stream marker is present
    list.addAll(mutableListOf<PoiMapMarkerData<*>>().apply {
        // Markers load only when the entry is first in the list, or when the context has no stream
        // marker.
        if (refreshIndex == 0 || streamRequestContext.streamMarker.isNullOrEmpty()) addAll(
            poiRepository.getMapMarkers(filter)
        )
    })
    // When nothing matched, refreshIndex is -1 and this indexing throws.
    poiCategoriesRequests[refreshIndex] =
        poiCategory to PoiRequest(
            filter,
            paging,
            list,
            poiCategoriesRequests[refreshIndex].second.refreshJob,
            streamRequestContext,
            poiCategoriesRequests[refreshIndex].second.paginationState,
        )
    publishCurrentData(true)
}
