package at.talvenex.smr.ui.bottomsheet.content.items.favorites

import at.talvenex.smr.data.favorite.DefinedLocationList

/**
 * This class represents an item in the favorite list selector.
 * It holds information about a specific list of favorite locations and its selection state.
 *
 * @property locationList The list of favorite locations that this item represents.
 * @property selected Indicates whether this list is currently selected or not.
 */
data class FavoriteListSelectorItem(
    val locationList: DefinedLocationList,
    val selected: Boolean = false
)  : FavoriteSheetItem {
    /**
     * The title of the favorite list.
     */
    val title = locationList.name
}
