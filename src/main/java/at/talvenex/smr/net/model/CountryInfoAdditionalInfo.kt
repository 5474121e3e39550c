/*
 * Holds a country's additional information entries together with the transportation modes they are
 * tagged with, satisfying CountryInfoDetailItem through transportationTypes; the entry list may be
 * null.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoAdditionalInfo(
    @Json(name = "transportationTypes")
    override val transportationTypes: List<TransportationMode>,
    @Json(name = "additionalInformation")
    val additionalInformation: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?
) : CountryInfoDetailItem
