/*
 * Holds integer CountryInfoValueItem entries for city, federal, highway and expressway, plus a
 * structured-text comment. Any of these fields may be null.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoSpeedLimitsItem(
    @Json(name = "city")
    val city: CountryInfoValueItem<Int>?,
    @Json(name = "federal")
    val federal: CountryInfoValueItem<Int>?,
    @Json(name = "highway")
    val highway: CountryInfoValueItem<Int>?,
    @Json(name = "expressway")
    val expressway: CountryInfoValueItem<Int>?,
    @Json(name = "comment")
    val comment: CountryInfoValueItem<CountryInfoStructuredTextItem>?
)
