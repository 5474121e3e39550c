/*
 * Holds the fuel section of a country's information as read from JSON. It carries the
 * transportation modes it applies to, optional extra text items, and three optional average fuel
 * prices, each wrapped in a value item.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class. Because transportationTypes is non-null, a missing
 * or null value fails parsing, while every other property may be absent. The JSON key
 * additionalInformation fills additionalInfo.
 */
@JsonClass(generateAdapter = true)
data class CountryInfoFuel(@Json(name = "transportationTypes") override val transportationTypes: List<TransportationMode>,
                           @Json(name = "additionalInformation") val additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?,
                           @Json(name = "averageDieselPrice") val averageDieselPrice: CountryInfoValueItem<Double>?,
                           @Json(name = "averageSuperPrice") val averageSuperPrice: CountryInfoValueItem<Double>?,
                           @Json(name = "averageSuperPlusPrice") val averageSuperPlusPrice: CountryInfoValueItem<Double>?) : CountryInfoDetailItem
