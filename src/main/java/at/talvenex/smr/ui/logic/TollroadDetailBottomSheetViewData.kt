package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.RoadConnection
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.PoiListViewData

/**
 * ViewData to display details of a [TollRoad]
 */
data class TollroadDetailBottomSheetViewData
(
	val id: String,
	val name: String,
	val addressInfo: List<AdditionalInfoText>?,
	val additionalInfo: List<AdditionalInfoText>?,
	val poiLabels: List<PoiLabel>?,
	val allowedCamper: Boolean,
	val roadConnection: RoadConnection?,
	val note: List<String>?,
	val prices: SeasonPrices?,
	val telephoneNumber: String?,
	val email: String?,
	val website: String?,
	val images: List<String>?,
	val trafficItems: List<PoiListViewData>?
) : ResultBottomSheetViewData
