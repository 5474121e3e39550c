/*
 * A data-class FavoriteItem holding one string, so two instances are equal when dummyString
 * matches.
 */
package at.talvenex.smr.ui.logic.options.settings

data class FavoriteListLoadingItem(val dummyString: String) : FavoriteItem
