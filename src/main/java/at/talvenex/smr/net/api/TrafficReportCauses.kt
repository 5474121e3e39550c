/*
 * A traffic report cause read from JSON. Only info_placeholder may be absent, and then it defaults
 * to null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficReportCauses(
	val id: Int,
	val title: String,
	@Json(name = "info_placeholder")
	val infoPlaceholder: String? = null,
	val workflow: TrafficReportWorkflow,
)
