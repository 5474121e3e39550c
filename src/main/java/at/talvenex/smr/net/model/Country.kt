package at.talvenex.smr.net.model

import com.squareup.moshi.Json

/**
 * A country a route passes through (see [CountryJsonAdapter]).
 */
data class Country(
    @Json(name = "countryCode") val countryCode: String,
)
