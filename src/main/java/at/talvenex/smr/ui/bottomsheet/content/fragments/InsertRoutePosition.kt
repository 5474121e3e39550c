/*
 * Two-value choice of inserting at the top or at the bottom.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

enum class InsertRoutePosition {
    TOP,
    BOTTOM
}
