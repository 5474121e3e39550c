/*
 * Carries a trip identifier and its event count, both non-null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models

import java.io.Serializable

data class StatisticsTripInfo(
    val tripId: String,
    val numberOfEvents: Int,
) : Serializable
