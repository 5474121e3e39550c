/*
 * Observer notified of setupDone outcomes, echoing the vehicle id sent.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

interface SetupDoneCallback : VehicleSetupEngineCallback {

    fun success(vehicleId: Int)

    fun failure(vehicleId: Int, error: Throwable?)

}
