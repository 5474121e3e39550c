/*
 * Gson payload for a monitoring config: the JSON keys "id" and "hacon" fill identifier and
 * reconstructionContext, and the other keys match the property names.
 * MonitoringConfig.createFromGsonResponse turns it into the model.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MonitoringConfigDTO(
    @SerializedName(value = "id")
    var identifier: String?,
    var startTime: String?,
    var endTime: String?,
    var day: String?,
    var notificationTime: String?,
    var channel: String?,
    var notificationMode: String?,
    var transportation: String?,
    var onceDay: String?,
    @SerializedName(value = "hacon")
    var reconstructionContext: String?
) : Serializable
