package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

/**
 * One place of the multi endpoints (partners, favourites): flat address fields, no computed part.
 */
@JsonClass(generateAdapter = true)
data class MultiPartnerPoi(
    val type: PartnerPoiCategory?,
    val id: String,
    val name: String? = null,
    val longitude: Double? = null,
    val latitude: Double? = null,
    val street: String?,
    val houseNumber: String?,
    val postalCode: String?,
    val city: String?,
    val country: String?,
    val distance: Double?,
    val openingInformation: ComputedOpeningInformation?,
    val partnerInformation: PartnerInformation?,
    val typeSpecificAttributes: PartnerSpecificAttributes?,
)
