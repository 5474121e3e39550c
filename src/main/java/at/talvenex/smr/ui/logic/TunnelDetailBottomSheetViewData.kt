/*
 * Holds the fields shown on a tunnel detail bottom sheet, as one value that can be handed to the
 * result bottom sheet as ResultBottomSheetViewData.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.PoiListViewData

/**
 * Only id, name, length and isTollRequired are required; all list, price and contact fields may be
 * null.
 */
data class TunnelDetailBottomSheetViewData(
    val id: String,
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val poiLabels: List<PoiLabel>?,
    val images: List<String>?,
    val prices: SeasonPrices?,
    val length: Long,
    val pipes: Int?,
    val isTollRequired: Boolean,
    val telephoneNumber: String?,
    val website: String?,
    val trafficItems: List<PoiListViewData>?
) : ResultBottomSheetViewData
