/*
 * Chip filled from a FavoriteFilter: it keeps the filter so listeners can read it back, and takes
 * its id, label and checked state from it.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import at.talvenex.smr.ui.logic.options.settings.FavoriteFilter

class FavoriteCategoryChip(context: Context, attrs: AttributeSet? = null) : TalvenexChip(context, attrs) {

    var filterItem: FavoriteFilter? = null
        private set

    fun setData(favoriteFilter: FavoriteFilter) {
        filterItem = favoriteFilter
        showIcon = true
        id = favoriteFilter.getId()
        text = favoriteFilter.getName(context)
        isChecked = favoriteFilter.checked()
    }
}
