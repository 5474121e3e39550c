/*
 * Holds one charging station's identity, address, LatLng position, plugs, opening minutes and
 * phone number; as a data class, its equality, hashCode and copy cover all thirteen constructor
 * properties.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.android.gms.maps.model.LatLng

data class AutoElectricStation (
    val identifier: String,
    val name: String,
    val talvenexEPowerStation: Boolean,
    val streetAndHouseNumber: String,
    val postalCode: String,
    val city: String,
    val location: LatLng,
    val referenceId: String,
    val stationPlugs: ArrayList<AutoElectricStationPlug>,
    val operatorLogoId: String,
    val minutesLeftOpen: Int,
    val minutesLeftClose: Int,
    val phoneNumber: String
)
