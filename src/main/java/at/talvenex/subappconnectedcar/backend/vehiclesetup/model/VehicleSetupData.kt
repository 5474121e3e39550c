/*
 * Pairs a device serial number with its fitment guide, as one serializable value.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.model

import java.io.Serializable

data class VehicleSetupData(val deviceSerialNumber: String, val fitmentGuide: FitmentGuide) : Serializable
