/*
 * A PoiFilter narrowing travel alerts by geographic selection, which stays null when JSON omits
 * it.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TravelAlertSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null
) : PoiFilter
