package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, so an object with neither key still parses.
 */
@JsonClass(generateAdapter = true)
data class CountryInfoCurrencyItem(
    /**
     * The visible currency string in the country.
     */
    @Json(name = "currency")
    val currency: CountryInfoValueItem<String>?,
    /**
     * Additional comment to the currency.
     */
    @Json(name = "comment")
    val comment: CountryInfoValueItem<CountryInfoStructuredTextItem>?,
)
