/*
 * Sealed base for route view items, each of which exposes a string id.
 */
package at.talvenex.smr.ui.route.publicTransport

sealed interface RoutePartViewData {
    val id: String
}
