package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All properties are optional besides transportationTypes.
 */
@JsonClass(generateAdapter = true)
data class CountryInfoCharge(
    @Json(name = "transportationTypes")
    override val transportationTypes: List<TransportationMode>,
    @Json(name = "type")
    val type: ChargeType?,
    @Json(name = "title")
    val title: CountryInfoValueItem<String>?,
    @Json(name = "amount")
    val amount: CountryInfoValueItem<Double>?,
    @Json(name = "additionalInformation")
    val additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?,
    @Json(name = "saleLocations")
    val saleLocations: CountryInfoValueItem<String>?,
    @Json(name = "prices")
    val prices: List<CountryInfoPrice>?,
) : CountryInfoDetailItem
