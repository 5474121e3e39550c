/*
 * Lists the two display sizes a route overview item can take.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

enum class RouteOverviewMode {
    SMALL,
    LARGE
}
