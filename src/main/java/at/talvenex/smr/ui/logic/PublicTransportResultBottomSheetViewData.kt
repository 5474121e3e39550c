/*
 * Carries a public transport result's id, name and optional extra info texts for result sheets.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.poi.AdditionalInfoText

class PublicTransportResultBottomSheetViewData(val id: String, val name: String, val additionalInfo: List<AdditionalInfoText>?) : ResultBottomSheetViewData
