/*
 * Holds one route alert with its geometry and monitoring configs. Gson maps the JSON key userId
 * onto userIdentityKey, while gisId's annotation repeats its own name.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TrafficRouteAlertDTO(
    @SerializedName("gisId")
    var gisId: String?,
    @SerializedName("userId")
    var userIdentityKey: String?,
    var name: String?,
    var geoInformation: TrafficRouteAlertGeoInformationDTO?,
    var monitoringConfigs: List<MonitoringConfigDTO>?
) : Serializable
