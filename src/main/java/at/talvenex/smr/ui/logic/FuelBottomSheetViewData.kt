/*
 * Bundles everything a fuel result bottom sheet displays into one immutable value that can be
 * passed wherever ResultBottomSheetViewData is expected.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.FuelOperationMode
import at.talvenex.smr.net.api.FuelPriceData
import at.talvenex.smr.net.api.FuelService
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PaymentOptions
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText

/**
 * Only prices through maxOpeningHours default to null; the other nullable fields have no default
 * and must be passed, even as null. The generated equals and copy cover all seventeen properties,
 * id included.
 */
data class FuelBottomSheetViewData(
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val description: String?,
    val prices: List<FuelPriceData>? = null,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val rating: Rating? = null,
    val paymentOptions: List<PaymentOptions>? = null,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val operatorMode: FuelOperationMode?,
    val services: List<FuelService>?,
    val comments: List<Comment>?,
    val id: String,
    val operatorName: String?,
) : ResultBottomSheetViewData
