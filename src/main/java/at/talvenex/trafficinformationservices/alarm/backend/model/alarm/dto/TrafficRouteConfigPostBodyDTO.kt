/*
 * Request body that wraps exactly one non-null route alert, unlike the list-based config DTO.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import java.io.Serializable

data class TrafficRouteConfigPostBodyDTO(val routeAlertConfig: TrafficRouteAlertDTO) : Serializable
