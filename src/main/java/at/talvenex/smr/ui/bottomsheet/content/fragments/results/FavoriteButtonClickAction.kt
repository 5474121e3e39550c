/*
 * Handles a tap on a result sheet's favorite button by either removing the current favorite
 * through the view model or pushing an add-favorite sheet onto the bottom sheet stack. The branch
 * is fixed by the isFavorite flag given at construction, so a stale action keeps its old choice.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.poi.item.BusinessPoiItem
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.net.api.FavoriteSubType
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData

internal class FavoriteButtonClickAction(
    private val isFavorite: Boolean,
    private val resultFragment: ResultBottomSheetFragment<*>,
): () -> Unit {

    override fun invoke() {
        if(isFavorite) {
            resultFragment.viewModel.removeFavorite()
        } else {
            // The location is the view model's stored favorite location if set. Otherwise it is
            // built from the known location: type, subtype and a formatted address come from its
            // POI only for PoiLocationData, and the address only for a BusinessPoiItem with an
            // address. Without either location, none is passed.
            resultFragment.bottomSheetManager.addToStack(AddFavoriteBottomSheetData(
                favoriteType = ShortCutFavoriteType.FAVORITE,
                definedLocation = resultFragment.viewModel.favoriteLocation.value
                    ?: resultFragment.viewModel.knownLocationData
                        ?.let { ld ->
                            DefinedLocation.fromLocation(
                                ((ld as? PoiLocationData)?.poi).let { poi ->
                                    FavoriteType.fromPoiItemCategory(poi)
                                }, FavoriteSubType.fromPoiItemCategory(
                                    (ld as? PoiLocationData)?.poi
                                ), ld, (ld as? PoiLocationData)?.poi?.let { poi->
                                    (((poi as? BusinessPoiItem)?.address)?.let { address->
                                        address.format(resultFragment.requireContext())
                                    })
                                }
                            )
                        }
            ))
        }
    }
}
