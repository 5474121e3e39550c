/*
 * Stores the favorite POIs with their distance from the model. If a FAVORITES request is already
 * listed, it rebuilds that request's list items and map markers from the stored favorites and the
 * favorite routes and swaps the request in at the same position. Either way, it then publishes the
 * current data.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.SearchArea

internal class LoadFavoritePoisAction(
    private val model: PoiViewModel
) {
    suspend operator fun invoke(poiItems: List<MultiPartnerPoiItem>) {
        // An item without a location keeps a null distance instead of being dropped.
        with(poiItems.map { it.copy(distance = it.location?.let { location -> model.getDistance(location) }?.toDouble()) }) {
            model.mutablePoiFavorites.value = this
        }

        val pair =
            model.poiCategoriesRequests.firstOrNull { (category, _) ->
                category == PoiCategory.FAVORITES
            } ?: run {
                model.publishCurrentData(true)
                return
            }

        val mutableFavoriteRoutes = model.mutableFavoriteRoutes
        val value = model.mutablePoiFavorites.value ?: emptyList()
        // The cast throws ClassCastException if the FAVORITES filter is not a FavoritePoiFilter.
        val filter = model.getPoiFilter(PoiCategory.FAVORITES, SearchArea.Empty) as FavoritePoiFilter
        val (items, pois) = model.createFavoriteItems(mutableFavoriteRoutes, value, filter)

        val request = pair.second.copy(
            poiListItems = items,
            poiMapMarkers = pois
        )

        // Replace the existing favorites entry with the rebuilt request
        val index = model.poiCategoriesRequests.indexOf(pair)

        model.poiCategoriesRequests[index] = PoiCategory.FAVORITES to request
        model.publishCurrentData(true)
    }
}
