/*
 * Bundles the details of a parking result into one immutable value that can be passed where a
 * ResultBottomSheetViewData is expected, combining API types such as prices, rating and opening
 * hours with parking model types for safety, comfort, communication and utilization.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PaymentOptions
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.ParkingComfort
import at.talvenex.smr.net.model.ParkingCommunication
import at.talvenex.smr.net.model.ParkingExtraFacility
import at.talvenex.smr.net.model.ParkingSafety
import at.talvenex.smr.net.model.ParkingUtilization
import at.talvenex.smr.ui.poi.AdditionalInfoText

/**
 * Being a data class gives it value equality and copy. Nullable parameters without a default, such
 * as images, safety and utilization, must still be passed, even as null, while those defaulting to
 * null may be left out.
 */
data class ParkingResultBottomSheetViewData(
    val id: String,
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val description: String?,
    val prices: SeasonPrices? = null,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val rating: Rating? = null,
    val paymentOptions: List<PaymentOptions>? = null,
    val parkingExtraFacility: List<ParkingExtraFacility>? = null,
    val openingHours: List<Opening>? = null,
    val images: List<String>?,
    val maxOpeningHours: WeekOpeningHours? = null,
    val safety: ParkingSafety?,
    val comfort: ParkingComfort?,
    val communication: ParkingCommunication?,
    val accessibility: PoiAccessibility?,
    val utilization: ParkingUtilization?
) : ResultBottomSheetViewData
