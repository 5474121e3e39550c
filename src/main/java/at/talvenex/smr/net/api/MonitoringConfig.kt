package at.talvenex.smr.net.api

import com.squareup.moshi.Json

/**
 * One monitoring configuration of a [TrafficAlert]; only its id is read here.
 */
data class MonitoringConfig(
    @Json(name = "id") val id: String?,
)
