package at.talvenex.smr.ui.bottomsheet.content.items.favorites

import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementFavoritesheetNewFavoriteListBinding
import at.talvenex.smr.databinding.ElementFavoritesheetSelectBinding
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

/**
 * This object provides layout configurations for different types of items
 * that can be displayed in a favorite sheet.
 */
object FavoriteSheetItemLayout {

    /**
     * With a null onClick the row still gets a listener but a tap does nothing. The listener is
     * set on every bind, so a recycled view always reports its current item.
     */
    fun getNewFavoriteListItemLayout(onClick: ((NewFavoriteListSheetItem) -> Unit)?): AdapterItemLayout<NewFavoriteListSheetItem> {
        return AdapterItemLayout(
            NewFavoriteListSheetItem::class,
            R.layout.element_favoritesheet_new_favorite_list,
            handler = { view, data, _ ->
                view.setOnClickListener { onClick?.invoke(data) }
            }
        )
    }

    /**
     * Returns an AdapterItemLayout for the FavoriteListSelectorItem.
     * This function thus controls the visual representation of an item in a favorite list selection.
     */
    fun getFavoriteListSelectorItemLayout(onClick: ((FavoriteListSelectorItem) -> Unit)?): AdapterItemLayout<FavoriteListSelectorItem> {
        return AdapterItemLayout(
            FavoriteListSelectorItem::class,
            R.layout.element_favoritesheet_select,
            handler = { view, data, _ ->
                ElementFavoritesheetSelectBinding.bind(view).apply {
                    uiFavoriteListTitle.text = data.title
                    uiSelector.isChecked = data.selected
                    // Both the selector and the whole row call onClick, so a tap anywhere on the
                    // row selects the list. The data passed is the item as bound, so its selected
                    // value is the state before this tap.
                    uiSelector.setOnClickListener { onClick?.invoke(data) }
                    view.setOnClickListener { onClick?.invoke(data) }
                }
            }
        )
    }

    /**
     * This function is responsible for setting up and managing the loading view
     * for the new favorite list item in the bottom sheet.
     */
    fun getFavoriteListLoadingItemLayout(
    ): AdapterItemLayout<FavoriteListLoadingSheetItem> {
        // This reuses the new-favorite-list layout, so the loading row takes the same shape as the
        // row it stands in for.
        return AdapterItemLayout(
            FavoriteListLoadingSheetItem::class,
            R.layout.element_favoritesheet_new_favorite_list,
            handler = { view, data, _ ->
                ElementFavoritesheetNewFavoriteListBinding.bind(view).apply {
                    uiNewListTitle.text = data.title
                    uiNewListTitle.makeInVisible()
                    uiNewListTitle.enableLoading()
                    // The icon is hidden and marked as loading the same way as the title.
                    ivActionIcon.makeInVisible()
                    ivActionIcon.enableLoading()
                }
            }
        )
    }
}
