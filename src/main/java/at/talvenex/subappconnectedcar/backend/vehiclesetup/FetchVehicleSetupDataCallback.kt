/*
 * Observer for setup data fetches; both ids are echoed back, and a null error means an unmappable
 * response.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData

interface FetchVehicleSetupDataCallback : VehicleSetupEngineCallback {

    fun success(requestId: String, abonnementId: String?, vehicleSetupData: VehicleSetupData)

    fun failure(requestId: String, abonnementId: String?, error: Throwable?)

}
