/*
 * Receives fuel station fetch results; failure gets null when the request itself could not
 * complete.
 */
package at.talvenex.automotivefeaturecore.backend.callback

import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import retrofit.RetrofitError

interface FuelCallback {
    fun success(fuelStations: List<AutoFuelStation>?)
    fun failure(error: RetrofitError?)
}
