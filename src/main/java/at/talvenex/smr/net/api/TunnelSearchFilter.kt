/*
 * Filter for tunnel searches, optionally narrowed by geographic selections; empty by default.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TunnelSearchFilter(
        @Json(name = "geographic") val geographic: GeographicSelections? = null
) : PoiFilter
