/*
 * Wraps a single total count, which is nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class CountStatistics(
    val total: Long?
) : Serializable
