/*
 * Wraps a nullable list of route alerts; null and an empty list stay distinct.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import java.io.Serializable

data class TrafficRouteAlertConfigDTO (
    var routeAlertConfigs: List<TrafficRouteAlertDTO>?
) : Serializable
