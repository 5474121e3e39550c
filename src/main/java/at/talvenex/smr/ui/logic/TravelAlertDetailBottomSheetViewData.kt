/*
 * Holds display data for a travel alert detail bottom sheet: a title, info lines and labels, plus
 * an optional description, source and several time points.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.model.TravelAlertSource
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import org.threeten.bp.Instant

/**
 * Only title, additionalInfo and poiLabels must be passed, and every other field defaults to null.
 */
data class TravelAlertDetailBottomSheetViewData(
    val title: String,
    val additionalInfo: List<AdditionalInfoText>?,
    val poiLabels: List<PoiLabel>?,
    val description: String? = null,
    val firstAvailable: Instant? = null,
    val timeStart: Instant? = null,
    val timeEnd: Instant? = null,
    val timeValid: Instant? = null,
    val source: TravelAlertSource? = null,
    val lastUpdated: Instant? = null,
) : ResultBottomSheetViewData
