/*
 * Wraps a route section, its optional predecessor and its transportation mode, with separate
 * expansion flags for info, stops and turns.
 */
package at.talvenex.smr.ui.route.publicTransport

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.util.randomId

data class RouteSectionViewData(
        val section: RouteSection,
        val prevSection: RouteSection? = null,
        override val id: String = randomId(),
        val infoExpanded: Boolean = false,
        val stopsExpanded: Boolean = false,
        val turnsExpanded: Boolean = false,
        val transportationMode: TransportationMode,
) : RoutePartViewData
