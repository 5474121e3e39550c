/*
 * Holds the traffic section of a country's info as Moshi decodes it from JSON: the transportation
 * modes it applies to, plus documents, speed limits, alcohol limits, equipment and additional
 * structured text. All fields but transportationTypes, which overrides a CountryInfoDetailItem
 * member, are nullable.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoTraffic(
    @param:Json(name = "transportationTypes") override val transportationTypes: List<TransportationMode>,
    @param:Json(name = "documents") val documents: CountryInfoTrafficDocumentsItem?,
    @param:Json(name = "speedLimits") val speedLimits: CountryInfoSpeedLimitsItem?,
    @param:Json(name = "alcoholLimits") val alcoholLimits: CountryInfoAlcoholLimitsItem?,
    @param:Json(name = "equipment") val equipment: CountryInfoTrafficEquipmentItem?,
    @param:Json(
        name = "additionalInformation"
    ) val additionalInfo: List<@JvmSuppressWildcards CountryInfoValueItem<CountryInfoStructuredTextItem>>?
) : CountryInfoDetailItem
