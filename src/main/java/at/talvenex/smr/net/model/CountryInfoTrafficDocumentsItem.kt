/*
 * Holds the document requirements in a country's traffic info: four yes/no entries wrapped in
 * CountryInfoValueItem and a structured-text comment. The JSON key for driversLicense is spelled
 * driversLicence, so the annotation, not the property name, decides what input matches.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfoTrafficDocumentsItem(
    @param:Json(
        name = "driversLicence"
    ) val driversLicense: @JvmSuppressWildcards CountryInfoValueItem<Boolean>?,
    @param:Json(name = "certificate") val certificate: @JvmSuppressWildcards CountryInfoValueItem<Boolean>?,
    @param:Json(
        name = "insuranceCard"
    ) val insuranceCard: @JvmSuppressWildcards CountryInfoValueItem<Boolean>?,
    @param:Json(
        name = "insuranceCardLarge"
    ) val insuranceCardLarge: @JvmSuppressWildcards CountryInfoValueItem<Boolean>?,
    @param:Json(
        name = "comment"
    ) val comment: @JvmSuppressWildcards CountryInfoValueItem<CountryInfoStructuredTextItem>?,
)
