/*
 * Common contract for route search items, each carrying an internalId string.
 */
package at.talvenex.smr.ui.route

interface RouteSearchItem {
    val internalId: String
}
