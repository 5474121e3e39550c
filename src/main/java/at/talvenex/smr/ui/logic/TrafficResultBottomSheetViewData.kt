/*
 * Carries the ready-to-display contents of the traffic broadcast result bottom sheet, which the
 * traffic search result view model builds.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.TrafficBroadcastValidity
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.PoiListItem

/**
 * Optional sections are nullable, but cameras is a non-null list that may be empty.
 */
data class TrafficResultBottomSheetViewData(
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val poiLabels: List<PoiLabel>?,
    val description: String?,
    val validity: TrafficBroadcastValidity?,
    val sourceProvider: String?,
    val cameras: List<PoiListItem>,
) : ResultBottomSheetViewData
