/*
 * Wraps a DefinedLocationList as a selectable favorite row, copying its id, name and note and
 * deriving the row's actions from the list's permissions.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.favorite.DefinedLocationList
import at.talvenex.smr.data.favorite.DefinedLocationListPermission
import at.talvenex.smr.ui.options.items.Selectable

data class FavoriteListItem(
    val locationList: DefinedLocationList,
    override var isSelected: Boolean,
    override val isEnabled: Boolean = true,
) : FavoriteItem, Selectable {
    val id = locationList.id
    val title = locationList.name
    val note = locationList.note

    /**
     * Maps each permission one to one onto a FavoriteListOption; toSet drops duplicates.
     */
    val options: Set<FavoriteListOption> = locationList.permissions.map {
        when (it) {
            DefinedLocationListPermission.RENAME -> FavoriteListOption.RENAME
            DefinedLocationListPermission.DELETE -> FavoriteListOption.DELETE
        }
    }.toSet()

    /**
     * Returns a changed copy, so the original item keeps its own enabled state.
     */
    override fun asEnabled(enabled: Boolean): Selectable {
        return copy(isEnabled = enabled)
    }
}
