/*
 * Groups a nullable route alert configuration with a nullable trip.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

import com.google.gson.annotations.SerializedName

data class MonitoringOptionsDetailsDTO(
    @SerializedName("route-alert-config")
    val routeAlertConfig: MonitoringOptionsDetailsRouteAlertConfigDTO?,
    val trip: TalnolorTripDTO?
)
