/*
 * Holds one country info entry: the optional CountryInfo under the JSON key "structured".
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteCountryInfoItem(@Json(name = "structured") val structured: CountryInfo?)
