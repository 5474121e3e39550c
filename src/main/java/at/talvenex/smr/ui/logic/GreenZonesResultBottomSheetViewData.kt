/*
 * View data for a green zone result sheet: name, country, info rows, optional link and PDF.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.poi.AdditionalInfoText

data class GreenZonesResultBottomSheetViewData(
    val name: String,
    val country: String?,
    val additionalInfo: List<AdditionalInfoText>?,
    val link: String?,
    val pdf: String?,
) : ResultBottomSheetViewData
