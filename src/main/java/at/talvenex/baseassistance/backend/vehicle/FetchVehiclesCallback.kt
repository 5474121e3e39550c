/*
 * Receives a vehicle fetch result: a possibly null list, or a RuntimeException.
 */
package at.talvenex.baseassistance.backend.vehicle

import at.talvenex.core.user.GsonUserResponse

interface FetchVehiclesCallback {

    fun success(vehicles: List<GsonUserResponse.Vehicle>?)

    fun failure(error: RuntimeException)
}
