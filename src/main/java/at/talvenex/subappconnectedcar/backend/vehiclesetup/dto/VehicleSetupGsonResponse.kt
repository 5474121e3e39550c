/*
 * Pairs an optional device serial number with an optional nested fitment guide.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.dto

data class VehicleSetupGsonResponse(val device_serial_number: String?, val fitment_guide: FitmentGuideGsonResponse?)
