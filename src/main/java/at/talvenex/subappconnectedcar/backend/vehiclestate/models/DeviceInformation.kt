/*
 * Device model holding a subset of the response fields; id is non-null, while every other property
 * may still be null.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate.models

import java.util.Date

data class DeviceInformation(
    val id: String,
    val status: String?,
    val isConnected: Boolean?,
    val deviceSerialNumber: String?,
    val firmwareVersion: String?,
    val firstConnection: Date?,
    val lastTransmissionAt: Date?,
    val lastKnownLocation: Location?,
    val currentParkingZoneIds: List<String>?
) {

    /**
     * These are compile-time string constants, so they can serve as when-branch labels as well as
     * plain values.
     */
    companion object {
        const val ACTIVE: String = "active"
        const val INACTIVE: String = "inactive"
    }

}
