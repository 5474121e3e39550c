/*
 * Two modes, CREATE and EDIT, carrying no data beyond their ordinal.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

enum class FavoriteMode {
    CREATE,

    EDIT
}
