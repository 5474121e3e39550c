/*
 * Contract for registering callbacks, switching a vehicle's alarm mode on or off, and holding a
 * nullable default vehicle id.
 */
package at.talvenex.subappconnectedcar.backend.vehicle

interface ConnectedVehicleEngine {

    fun register(callback: ConnectedVehicleEngineCallback)
    fun unregister(callback: ConnectedVehicleEngineCallback)

    fun enableAlarmMode(vehicleId: Int, enabled: Boolean)

    /* last activated vehicle / currently selected vehicle */
    fun setDefaultVehicle(vehicleId: Int?)
    fun getDefaultVehicle(): Int?
}
