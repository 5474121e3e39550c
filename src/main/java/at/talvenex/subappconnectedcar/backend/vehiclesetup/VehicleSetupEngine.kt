/*
 * Contract for vehicle setup: observers register for the asynchronous results of fetch, setup-done
 * and terms updates. verifyDataReceived instead answers its own callback, and vehicleSetupData
 * reads results that were cached earlier.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData

interface VehicleSetupEngine {

    // Callback
    fun register(vehicleSetupEngineCallback: VehicleSetupEngineCallback)
    fun unregister(vehicleSetupEngineCallback: VehicleSetupEngineCallback)

    fun verifyDataReceived(vehicleId: Int?, callback: SetupDataReceivedCallback?)
    fun fetchSetupData(requestId: String, abonnementId: String)

    fun setupDone(vehicleId: Int)

    fun updateTermsAndConditions(abonnementId: String)

    // Setup data
    fun vehicleSetupData(abonnementId: String): VehicleSetupData?

}
