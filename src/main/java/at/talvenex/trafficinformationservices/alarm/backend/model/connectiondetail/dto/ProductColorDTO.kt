/*
 * Nullable colour fields; as a plain class, it gets no generated equals or copy.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

class ProductColorDTO(
    val r: Int?,
    val g: Int?,
    val b: Int?,
    val hex: String?
)
