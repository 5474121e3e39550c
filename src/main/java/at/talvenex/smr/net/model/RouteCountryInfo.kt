/*
 * Holds the optional list of country info items read from the JSON key "infos".
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteCountryInfo(@Json(name = "infos") val info: List<RouteCountryInfoItem>?)
