package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * full list of attributes for a single country
 */
@JsonClass(generateAdapter = true)
data class CountryInfo(
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "general") val general: List<CountryInfoGeneral>,
    @Json(name = "traffic") val traffic: List<CountryInfoTraffic>,
    @Json(name = "fuel") val fuel: List<CountryInfoFuel>,
    @Json(name = "charges") val charges: List<CountryInfoCharge>?,
    @Json(name = "additionalInformation") val additionalInfo: List<CountryInfoAdditionalInfo>,
)
