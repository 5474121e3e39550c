/*
 * Holds what a short-term parking bottom sheet shows: its type, name, extra info items,
 * description, opening hours, facilities, operator, season prices, mobile parking entries and
 * comments.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.ShortTermParkingType
import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.MobileParkingData
import at.talvenex.smr.net.model.ParkingFacilities
import at.talvenex.smr.ui.poi.AdditionalInfoItem

/**
 * Opening hours default to null and comments to an empty list, so callers may leave them out. The
 * other nullable fields must be passed explicitly.
 */
data class ShortTermParkingBottomSheetViewData(
    val type: ShortTermParkingType?,
    val name: String,
    val additionalInfo: List<AdditionalInfoItem>?,
    val description: String?,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val facilities: ParkingFacilities?,
    val operator: PoiOperator?,
    val prices: List<SeasonPrices>?,
    val mobileParkings: List<MobileParkingData>?,
    val comments: List<Comment> = emptyList()
    ) : ResultBottomSheetViewData
