/*
 * Holds the values a partner detail bottom sheet shows, as an immutable data class that implements
 * ResultBottomSheetViewData. Contact details, payment options, facilities, opening hours and
 * rating default to null, so callers can leave them out.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PaymentOptions
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.ParkingExtraFacility
import at.talvenex.smr.ui.poi.AdditionalInfoText

/**
 * Only name is non-nullable. The images, accessibility, operatorName and categoryIconRes fields
 * have no default, so every caller has to pass them, even if only as null.
 */
data class PartnerDetailBottomSheetViewData(
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val description: String?,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val paymentOptions: List<PaymentOptions>? = null,
    val parkingExtraFacility: List<ParkingExtraFacility>? = null,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val rating: Rating? = null,
    val images: List<String>?,
    val accessibility: PoiAccessibility?,
    val operatorName: String?,
    val categoryIconRes: Int?,
) : ResultBottomSheetViewData
