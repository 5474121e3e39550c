/*
 * Route search list entry that holds only a count, with an id that defaults to the class's simple
 * name.
 */
package at.talvenex.smr.ui.route

data class CollapsedRouteSearchItem(
    val count: Int,
    override val internalId: String = CollapsedRouteSearchItem::class.simpleName!!
): RouteSearchItem {
    companion object {
        const val COLLAPSE_THRESHOLD = 3
    }
}
