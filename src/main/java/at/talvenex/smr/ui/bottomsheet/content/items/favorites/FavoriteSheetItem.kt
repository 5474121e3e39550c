package at.talvenex.smr.ui.bottomsheet.content.items.favorites

/**
 * Represents an item in the favorite sheet.
 */
sealed interface FavoriteSheetItem
