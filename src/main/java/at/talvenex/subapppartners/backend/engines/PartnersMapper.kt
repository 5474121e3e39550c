/*
 * Turns a multi-favorite record into a PartnerExpandedFavorite, or null when the validity check
 * fails. That check runs first, so the mapping reads fields it has already confirmed present.
 */
package at.talvenex.subapppartners.backend.engines

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded

class PartnersMapper {

    fun mapFavoritePartners(partnersData: MultiFavoriteExpanded): PartnerExpandedFavorite? {
        if (!isFavoriteDataValid(partnersData)){ return null }
        // Validation guarantees openingInformation exists, so -1 appears only when a single minute
        // field is null.
        val favorite = PartnerExpandedFavorite(
                minutesLeftOpen   = partnersData.openingInformation?.minutesLeftOpen ?:    -1,
                minutesLeftClosed = partnersData.openingInformation?.minutesLeftClosed?:   -1)
                .apply {
                    id          = partnersData.typeSpecificAttributes?.favorite?.referenceId
                    title       = partnersData.name
                    type        = partnersData.type
                    name        = partnersData.name
                    objectId    = partnersData.id
                    // Coordinates are set only when present; otherwise the inherited lat or lon
                    // keeps its prior value.
                    partnersData.latitude?.let { lat = it }
                    partnersData.longitude?.let { lon = it }
                }
        return favorite
    }

    /**
     * City and country are required here even though the mapping never copies them.
     */
    private fun isFavoriteDataValid(partnersFavoriteData: MultiFavoriteExpanded?): Boolean {
        return    partnersFavoriteData?.openingInformation != null
                && partnersFavoriteData.id != null
                && partnersFavoriteData.typeSpecificAttributes != null
                && partnersFavoriteData.name != null
                && partnersFavoriteData.city != null
                && partnersFavoriteData.typeSpecificAttributes?.favorite != null
                && partnersFavoriteData.country != null
                && partnersFavoriteData.type != null
                && partnersFavoriteData.typeSpecificAttributes?.favorite?.referenceId != null
    }
}
