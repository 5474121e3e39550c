/*
 * Receives parking fetch results; failure gets null when the request itself could not complete.
 */
package at.talvenex.automotivefeaturecore.backend.callback

import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParking
import retrofit.RetrofitError

interface ParkingCallback {
    fun success(parkingSpots: List<AutoParking>?)
    fun failure(error: RetrofitError?)
}
