package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.AdhocChargingType
import at.talvenex.smr.data.poi.item.ChargingPointItem
import at.talvenex.smr.net.api.AuthenticationMethod
import at.talvenex.smr.net.api.Comment
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PaymentMethod
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText

/**
 * Display values for one charging point's bottom sheet. Some nullable fields (addresses, plugs,
 * comments, images, description) have no default, so every caller must pass them, even as null.
 * talvenexEPowerStation defaults to false but still accepts null.
 */
class EFuelBottomSheetViewData(
    val operator: String,
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val description: String?,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val rating: Rating? = null,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val plugInfo: List<ChargingPointItem>?,
    val comments: List<Comment>?,
    val id: String,
    val images: List<String>?,
    val adhocChargingType: AdhocChargingType?,
    val paymentMethods: List<PaymentMethod>? = null,
    val authenticationMethods: List<AuthenticationMethod>? = null,
    val talvenexEPowerStation: Boolean? = false
) : ResultBottomSheetViewData
