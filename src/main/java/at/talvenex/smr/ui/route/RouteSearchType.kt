/*
 * Chooses which icon RouteSearchButton shows: searchIconRes for SEARCH, otherwise planningIconRes.
 */
package at.talvenex.smr.ui.route

enum class RouteSearchType {
    SEARCH,
    PLANNING
}
