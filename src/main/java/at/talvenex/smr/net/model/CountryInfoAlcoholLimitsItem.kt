/*
 * Pairs an optional numeric limit with an optional structured-text comment, each wrapped in
 * CountryInfoValueItem.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoAlcoholLimitsItem(
    @Json(name = "limit") val limit: CountryInfoValueItem<Double>?,
    @Json(name = "comment") val comment: CountryInfoValueItem<CountryInfoStructuredTextItem>?,
)
