/*
 * Holds a destination's optional name and departure time as one RoutePartViewData item.
 */
package at.talvenex.smr.ui.route.publicTransport

import at.talvenex.smr.util.randomId
import org.threeten.bp.Instant

data class RouteDestinationViewData(
        val name: String?,
        val departureTime: Instant?,
        override val id: String = randomId(),
) : RoutePartViewData
