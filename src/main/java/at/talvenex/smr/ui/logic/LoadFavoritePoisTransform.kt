/*
 * Flow transform step that stores the received favorite locations on the view model, then forwards
 * the repository's multi-favorite list results to the downstream collector.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.SearchArea

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun PoiViewModel.loadFavoritePoisTransform(
    collector: FlowCollector<Any?>,
    list: List<DefinedLocation>,
) {
    // Stored before emitAll, which suspends until the repository flow completes.
    mutableFavoriteLocations.value = list

    // Locations without an id are dropped; the cast requires getPoiFilter to return a
    // FavoritePoiFilter for FAVORITES, otherwise it throws ClassCastException.
    collector.emitAll(
        poiRepository.getMultiFavoriteList(
            getPoiFilter(PoiCategory.FAVORITES, SearchArea.Empty) as FavoritePoiFilter,
            PoiRequestContext.FavoriteMultiPoiRequest(
                getRequestSortType(),
                null
            ),
            list.mapNotNull { it.id }
        )
    )
}
