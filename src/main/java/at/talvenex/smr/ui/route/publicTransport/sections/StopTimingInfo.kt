/*
 * Holds a stop's shown time, an optional real time and a delay in whole minutes.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import org.threeten.bp.LocalTime

data class StopTimingInfo(
    val originalTime: LocalTime,
    val realTime: LocalTime? = null,
    val delayInM: Long? = null
)
