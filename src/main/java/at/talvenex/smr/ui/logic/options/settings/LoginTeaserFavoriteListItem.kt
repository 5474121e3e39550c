/*
 * A FavoriteItem with no state; as a plain class, its instances compare by identity.
 */
package at.talvenex.smr.ui.logic.options.settings

class LoginTeaserFavoriteListItem : FavoriteItem
