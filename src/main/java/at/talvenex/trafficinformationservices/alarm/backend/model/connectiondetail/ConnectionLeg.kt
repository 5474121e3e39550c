/*
 * Describes one leg through an icon name, text, polyline, background colour value and message
 * list, each of which may be null.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

import at.talvenex.core.models.msgcore.Polyline
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorMessageDTO
import java.io.Serializable

class ConnectionLeg(
    val iconResource: String?,
    val text: String?,
    val polyline: Polyline?,
    val backgroundColor: Int?,
    val messages: List<TalnolorMessageDTO>?
) : Serializable
