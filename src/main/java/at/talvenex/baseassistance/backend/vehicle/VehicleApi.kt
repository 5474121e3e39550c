/*
 * Starts a vehicle fetch whose outcome arrives through the given callback.
 */
package at.talvenex.baseassistance.backend.vehicle

interface VehicleApi {

    fun fetchUserVehicles(callback: FetchVehiclesCallback)
}
