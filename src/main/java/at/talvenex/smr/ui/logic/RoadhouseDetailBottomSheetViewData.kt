/*
 * Holds what a roadhouse detail bottom sheet shows and implements ResultBottomSheetViewData. Name,
 * location, the address and additional info lists, accessibility and references have no defaults
 * and must be passed. All other fields default to null. One method picks the electric-car entry
 * out of the parking facilities.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiReferences
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.ParkingExtraFacility
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel

data class RoadhouseDetailBottomSheetViewData(
    val name: String,
    val addressInfo: List<AdditionalInfoText>?,
    val additionalInfo: List<AdditionalInfoText>?,
    val poiLabels: List<PoiLabel>? = null,
    val telephoneNumber: String? = null,
    val email: String? = null,
    val website: String? = null,
    val operatorName: String? = null,
    val parkingFacility: List<ParkingExtraFacility>? = null,
    val openingHours: List<Opening>? = null,
    val maxOpeningHours: WeekOpeningHours? = null,
    val rating: Rating? = null,
    val images: List<String>? = null,
    val accessibility: PoiAccessibility?,
    val references: List<PoiReferences>?,
    val location: LocationWrapper,
    val services: List<String>? = null
) : ResultBottomSheetViewData {
    fun getElectricCarService(): ParkingExtraFacility? {
        // Returns the first facility whose vehicle type is ELECTRIC_CAR, or null when
        // parkingFacility is null, empty or holds no such entry.
        return parkingFacility?.find { it.vehicle.type == VehicleType.ELECTRIC_CAR }
    }
}
