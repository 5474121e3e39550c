/*
 * A FavoriteItem with no state; unlike the data-class rows, its equality is by identity.
 */
package at.talvenex.smr.ui.logic.options.settings

class NewFavoriteListItem : FavoriteItem
