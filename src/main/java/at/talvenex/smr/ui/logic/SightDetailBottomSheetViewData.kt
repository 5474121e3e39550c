/*
 * Holds everything the sight detail sheet shows, built by SightDetailBottomSheetViewModel and
 * passed on as ResultBottomSheetViewData. Optional lists, contact fields and rating may be null
 * when the sight lacks them, while comments defaults to an empty list instead.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel

/**
 * poi keeps the source item next to the derived display fields.
 */
class SightDetailBottomSheetViewData(
        val poi: SightPoiItem,
        val name: String,
        val addressInfo: List<AdditionalInfoText>?,
        val additionalInfo: List<AdditionalInfoText>?,
        val poiLabels: List<PoiLabel>? = null,
        val prices: SeasonPrices?,
        val telephoneNumber: String? = null,
        val email: String? = null,
        val website: String? = null,
        val images: List<String>?,
        val openingHours: List<Opening>? = null,
        val maxOpeningHours: WeekOpeningHours? = null,
        val comments: List<Comment> = emptyList(),
        val rating: Rating? = null) : ResultBottomSheetViewData
