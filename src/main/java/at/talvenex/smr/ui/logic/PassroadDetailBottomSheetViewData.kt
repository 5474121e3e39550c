/*
 * Holds what the pass road detail bottom sheet shows for one result, as an immutable data class
 * that implements ResultBottomSheetViewData.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.RoadConnection
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.PoiListViewData

/**
 * Only the contact and opening-hour fields have null defaults and can be omitted, and every other
 * field must be passed, even as null. Only id, name and allowedCamper are non-nullable.
 */
data class PassroadDetailBottomSheetViewData(
    val id: String,
    val name: String,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val images: List<String>?,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val poiLabels: List<PoiLabel>?,
    val altitude: Int?,
    val fall: Int?,
    val allowedCamper: Boolean,
    val roadConnection: RoadConnection?,
    val note: List<String>?,
    val trafficItems: List<PoiListViewData>?,
    val prices: SeasonPrices?
) : ResultBottomSheetViewData
