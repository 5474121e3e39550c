package at.talvenex.smr.ui.bottomsheet.content.items.favorites

/**
 * This class represents a new favorite list item in the favorite sheet.
 */
class NewFavoriteListSheetItem : FavoriteSheetItem
