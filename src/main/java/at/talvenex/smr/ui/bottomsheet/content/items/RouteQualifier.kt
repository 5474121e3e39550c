/*
 * Pairs each route qualifier with the string resource that labels it.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.R

enum class RouteQualifier(val stringRes: Int) {
    SHORTEST_ROUTE(R.string.search_route_info_shortestRoute),
    FASTEST_ROUTE(R.string.search_route_info_fastestRoute);
}
