/*
 * Describes a time window from periodFrom to periodTo; when JSON omits prediction or futureOnly,
 * they become true and false.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TrafficTimeFilter(
    @Json(name = "periodFrom") val periodFrom: Instant,
    @Json(name = "periodTo") val periodTo: Instant,
    @Json(name = "prediction") val prediction: Boolean = true,
    @Json(name = "futureOnly") val futureOnly: Boolean = false
)
