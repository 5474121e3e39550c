/*
 * Actions a favorite list row can offer; FavoriteListItem derives them from its permissions.
 */
package at.talvenex.smr.ui.logic.options.settings

enum class FavoriteListOption {
    RENAME, DELETE
}
