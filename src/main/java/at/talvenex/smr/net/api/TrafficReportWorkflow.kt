/*
 * Describes one workflow with its type, optional interval and count, and two optional info texts
 * read from snake_case JSON keys.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficReportWorkflow(
    val type: WorkflowType,
    val interval: Int?,
    val count: Int?,
    @Json(name = "position_info_text") val positionInfoText: String? = null,
    @Json(name = "status_info_text") val statusInfoText: String? = null
)
