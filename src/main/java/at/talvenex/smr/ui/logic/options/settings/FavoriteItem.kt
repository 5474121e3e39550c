/*
 * Sealed marker type for the rows of the favorite-list screen; it declares no members.
 */
package at.talvenex.smr.ui.logic.options.settings

sealed interface FavoriteItem
