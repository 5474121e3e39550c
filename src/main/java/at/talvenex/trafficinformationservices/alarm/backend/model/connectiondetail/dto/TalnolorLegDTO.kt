/*
 * Describes one trip leg: its product, a Polyline and attached messages, each nullable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

import at.talvenex.core.models.msgcore.Polyline

data class TalnolorLegDTO(
    val product: TalnolorProductDTO?,
    val polyline: Polyline?,
    val messages: List<TalnolorMessageDTO>?
)
