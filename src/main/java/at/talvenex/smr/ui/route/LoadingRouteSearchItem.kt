/*
 * A route search item that holds only an internalId, which defaults to a fresh randomId() for each
 * instance.
 */
package at.talvenex.smr.ui.route

import at.talvenex.smr.util.randomId

data class LoadingRouteSearchItem(
    override val internalId: String = randomId()
) : RouteSearchItem
