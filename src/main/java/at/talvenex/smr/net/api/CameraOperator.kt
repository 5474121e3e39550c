/*
 * Holds a camera operator's URL and company name, both optional in JSON.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CameraOperator(
    @Json(name = "url") val url: String?,
    @Json(name = "companyName") val companyName: String?
)
