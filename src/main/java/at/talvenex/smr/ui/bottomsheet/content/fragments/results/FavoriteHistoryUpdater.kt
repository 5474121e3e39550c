/*
 * Maps bottom sheet history entries with a function bound to one known location at construction.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.data.bottomsheet.BottomSheetHistoryItem
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData

/**
 * Add the KnownLocationData to the definedLocation in
 * AddFavoriteBottomSheetData, if present.
 */
internal class FavoriteHistoryUpdater(private val locationData: KnownLocationData) :
    (BottomSheetHistoryItem) -> BottomSheetHistoryItem {

    /**
     * Entries whose data is not AddFavoriteBottomSheetData come back unchanged. Otherwise a copied
     * entry is returned. An existing definedLocation has the location data applied, and a null one
     * is replaced by a location built from the location data alone.
     */
    override fun invoke(historyItem: BottomSheetHistoryItem): BottomSheetHistoryItem =
        historyItem.data.let { bottomSheetData ->
            (bottomSheetData as? AddFavoriteBottomSheetData)?.let { favoriteData ->
                historyItem.copy(
                    data = favoriteData.copy(
                        definedLocation = (
                                favoriteData.definedLocation?.applyLocationData(locationData)
                                    ?: DefinedLocation.fromLocation(
                                        location = locationData
                                    ))
                    )
                )
            } ?: historyItem
        }
}
