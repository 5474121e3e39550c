/*
 * One message with nullable fields; implementing java.io.Serializable requires its field types to
 * stay serializable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

import java.io.Serializable

data class TalnolorMessageDTO(
    val type: Int?,
    val nature: String?,
    val title: String?,
    val message: String?
) : Serializable
