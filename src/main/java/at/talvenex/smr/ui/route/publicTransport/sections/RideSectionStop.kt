/*
 * One stop within a ride: position, name, optional arrival and departure timing, and cancellation.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import at.talvenex.smr.net.model.RouteCancellation

data class RideSectionStop(
    val position: StopPosition,
    val name: String,
    val arrivalTime: StopTimingInfo?,
    val departureTime: StopTimingInfo?,
    val cancellation: RouteCancellation?,
)
