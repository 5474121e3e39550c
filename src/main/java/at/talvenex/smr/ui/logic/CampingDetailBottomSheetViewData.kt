package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.Season
import at.talvenex.smr.ui.poi.AdditionalInfoText

/**
 * The view data of the camping detail bottom sheet.
 */
data class CampingDetailBottomSheetViewData(
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val gpsInfo: List<AdditionalInfoText>?,
    val description: String?,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val season: Season? = null,
    val rating: Rating? = null
) : ResultBottomSheetViewData
