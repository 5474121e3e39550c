/*
 * Holds the passport, identity card and visa values plus a structured comment from country-info
 * JSON; each is nullable, so an absent key parses as null.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoDocumentsItem(
    @Json(name = "passport")
    val passport: CountryInfoValueItem<Boolean>?,
    @Json(name = "identityCard")
    val identityCard: CountryInfoValueItem<Boolean>?,
    @Json(name = "visa")
    val visa: CountryInfoValueItem<Boolean>?,
    @Json(name = "comment")
    val comment: CountryInfoValueItem<CountryInfoStructuredTextItem>?
)
