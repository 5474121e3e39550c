/*
 * Carries three expansion flags for a route section, all collapsed by default.
 */
package at.talvenex.smr.ui.route.publicTransport

data class RouteSectionExpansionPayload(
        val infoExpanded: Boolean = false,
        val stopsExpanded: Boolean = false,
        val turnsExpanded: Boolean = false,
)
