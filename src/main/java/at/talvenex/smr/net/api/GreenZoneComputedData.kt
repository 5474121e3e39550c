package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Additional computed parameters.
 * @property displayAddress address for display in lists etc.
 * @property centerPoint geographic center point
 */
@JsonClass(generateAdapter = true)
data class GreenZoneComputedData(
    @Json(name = "displayAddress") val displayAddress: Address,
    @Json(name = "centerPoint") val centerPoint: LocationWrapper?
)
