/*
 * Identifies a month within a year by two nullable integers.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

data class MonthDTO(
    val month: Int?,
    val year: Int?,
)
