/*
 * A JSON-mapped fuel entry with a required price and fuel type plus an optional, nullable list of
 * comments.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.options.FuelType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelsSelections(
    @Json(name = "price")
    val price: Double,
    @Json(name = "fuel")
    val fuel: FuelType,
    @Json(name = "comment")
    val comment: List<Comment>?,
)
