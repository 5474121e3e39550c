/*
 * Declares how to load vehicle health per vehicle id, read the last loaded result and mark a
 * maintenance item checked. Outcomes reach registered observers rather than being returned.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth

import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealth

interface VehicleHealthEngine {

    /**
     * requestId is handed back in the fetch callbacks so a caller can match a result to its
     * request.
     */
    fun fetchVehicleHealth(vehicleId: Int, requestId: String)
    fun vehicleHealth(vehicleId: Int): VehicleHealth?
    fun checkMaintenanceItem(vehicleId: Int, maintenanceItemId: String)

    fun register(vehicleHealthCallback: VehicleHealthCallback)

    fun unregister(vehicleHealthCallback: VehicleHealthCallback)

    /**
     * Marker type for register; an observer receives only the events of the sub-interfaces it
     * implements.
     */
    interface VehicleHealthCallback

    interface FetchVehicleHealthCallback : VehicleHealthCallback {
        fun onFetchVehicleHealthSuccess(vehicleId: Int, vehicleHealth: VehicleHealth, requestId: String)
        fun onFetchVehicleHealthFailure(vehicleId: Int, error: Throwable?, requestId: String)
    }

    interface CheckMaintenanceItemCallback : VehicleHealthCallback {
        fun onCheckMaintenanceItemSuccess(vehicleId: Int, maintenanceItemId: String)
        fun onCheckMaintenanceItemFailure(vehicleId: Int, maintenanceItemId: String, error: Throwable?)
    }
}
