/*
 * Wraps one nullable total count, which is null when the value is absent.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

data class CountStatisticsDTO (

    val total: Long?

)
