/*
 * Immutable station value with no Gson annotations; data-class equality and copy() cover every
 * field, and only logoUrl and phoneNumber accept null.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.android.gms.maps.model.LatLng

data class AutoFuelStation(
    val identifier: String,
    val name: String,
    val logoUrl: String?,
    val street: String,
    val postalCode: String,
    val city: String,
    val houseNumber: String,
    val location: LatLng,
    val referenceId: String,
    val operatorLogoId: String,
    val minutesLeftOpen: Int,
    val todayOpenFrom: String,
    val todayOpenTo: String,
    val priceList: List<FuelPrice>,
    val phoneNumber: String?,
)
