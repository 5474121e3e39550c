/*
 * Bundles one POI query's filter and context with its resulting list items and map markers, an
 * optional refresh Job, and whether more pages can load.
 */
package at.talvenex.smr.ui.logic.data

import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext

import kotlinx.coroutines.Job

data class PoiRequest(
    val filter: PoiFilter,
    val poiListItems: List<PoiItem>,
    val poiMapMarkers: List<PoiMapMarkerData<*>>,
    val refreshJob: Job? = null,
    val requestContext: PoiRequestContext,
    val paginationState: PaginationState,
)
