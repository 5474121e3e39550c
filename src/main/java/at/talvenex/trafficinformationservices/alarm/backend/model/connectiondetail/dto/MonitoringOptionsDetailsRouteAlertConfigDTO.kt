/*
 * Holds a route alert's origin and destination as nullable strings.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

data class MonitoringOptionsDetailsRouteAlertConfigDTO(
    val origin: String?,
    val destination: String?
)
