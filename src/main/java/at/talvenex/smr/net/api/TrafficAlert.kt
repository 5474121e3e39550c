/*
 * Holds an alert's identifier and its optional list of monitoring configurations.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficAlert(
    @Json(name = "gisId") val id: String,
    @Json(name = "monitoringConfigs") val monitoringConfigs: List<MonitoringConfig>?
) {
    /**
     * Only an empty list disables the alert; a null list counts as enabled.
     */
    fun isEnabled(): Boolean = monitoringConfigs == null || !monitoringConfigs.isEmpty()
}
