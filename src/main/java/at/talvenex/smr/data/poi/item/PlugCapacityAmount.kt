/*
 * Pairs a plug's id and type with its capacity figure.
 */
package at.talvenex.smr.data.poi.item

import at.talvenex.smr.net.api.PlugType

data class PlugCapacityAmount(
    val plugId: String,
    val type: PlugType,
    val capacity: Int,
)
