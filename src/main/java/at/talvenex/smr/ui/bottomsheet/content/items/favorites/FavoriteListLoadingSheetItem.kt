package at.talvenex.smr.ui.bottomsheet.content.items.favorites

/** A placeholder row shown while the favourite lists load; [title] sets its width. */
data class FavoriteListLoadingSheetItem(val title: String) : FavoriteSheetItem
