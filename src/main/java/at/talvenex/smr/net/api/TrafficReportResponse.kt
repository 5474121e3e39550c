/*
 * Wraps the report_causes list that the report configuration call returns.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficReportResponse(
    @Json(name = "report_causes") val reportCauses: List<TrafficReportCauses>
)
