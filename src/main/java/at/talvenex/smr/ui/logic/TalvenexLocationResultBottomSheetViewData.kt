/*
 * Carries what a location result bottom sheet shows: name, address and extra info rows, contact
 * fields, images, opening hours and comments.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText

/**
 * Only name, the two info lists and images must be passed; the other fields default to null or
 * empty lists.
 */
class TalvenexLocationResultBottomSheetViewData(
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val telephoneNumber:String? = null,
    val email: String? = null,
    val website: String? = null,
    val locationInfo: List<TalvenexLocationInfo> = emptyList(),
    val images: List<String>?,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val comments: List<Comment> = emptyList()
) : ResultBottomSheetViewData
