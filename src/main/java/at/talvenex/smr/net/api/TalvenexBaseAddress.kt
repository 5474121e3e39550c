/*
 * Holds optional postal address parts mapped from JSON; every field may be null, and zipCode is
 * read as a number.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalvenexBaseAddress(
    @Json(name = "county")
    val county: String?,
    @Json(name = "zipCode")
    val zipCode: Int?,
    @Json(name = "city")
    val city: String?,
    @Json(name = "street")
    val street: String?,
    @Json(name = "country")
    val country: String?
)
