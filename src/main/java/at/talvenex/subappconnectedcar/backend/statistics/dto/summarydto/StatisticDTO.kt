/*
 * Holds five nullable summary values for one series; any may be absent.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto

data class StatisticDTO(
    val mean: Double?,
    val std: Double?,
    val median: Double?,
    val max: Double?,
    val min: Double?
)
