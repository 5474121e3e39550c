/*
 * Pairs an amount and a currency, each a CountryInfoValueItem that may be null.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoPrice(
    @Json(name = "amount")
    val amount: CountryInfoValueItem<Double>?,
    @Json(name = "currency")
    val currency: CountryInfoValueItem<String>?
)
