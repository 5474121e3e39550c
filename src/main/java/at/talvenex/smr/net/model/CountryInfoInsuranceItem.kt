/*
 * Holds a country's insurance information as one optional structured-text comment.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoInsuranceItem(
    @Json(name = "comment") val comment: CountryInfoValueItem<CountryInfoStructuredTextItem>?,
)
