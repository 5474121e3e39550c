/*
 * Holds the general section of a country's information as read from JSON. It carries the
 * applicable transportation modes plus optional currency, time, documents, electricity and
 * insurance items, and extra text items.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * transportationTypes is the only non-null property and satisfies CountryInfoDetailItem. The JSON
 * key additionalInformation fills additionalInfo.
 */
@JsonClass(generateAdapter = true)
data class CountryInfoGeneral(@Json(name = "transportationTypes") override val transportationTypes: List<TransportationMode>,
                              @Json(name = "money") val money: CountryInfoCurrencyItem?,
                              @Json(name = "time") val time: CountryInfoTimeItem?,
                              @Json(name = "documents") val documents: CountryInfoDocumentsItem?,
                              @Json(name = "electricity") val electricity: CountryInfoElectricityItem?,
                              @Json(name = "insurance") val insurance: CountryInfoInsuranceItem?,
                              @Json(name = "additionalInformation") val additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?) : CountryInfoDetailItem
