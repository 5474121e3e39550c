/*
 * Identifies a week by its nullable week-of-year number and year.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

data class WeekDTO(
    val weekOfYear: Int?,
    val year: Int?,
)
