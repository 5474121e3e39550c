/*
 * Contract for electric station fetch results: success gets the possibly filtered cached list,
 * failure gets an error or null.
 */
package at.talvenex.automotivefeaturecore.backend.callback

import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStation
import retrofit.RetrofitError

interface ElectricStationsCallback {
    fun success(electricStations: List<AutoElectricStation>?)
    fun failure(error: RetrofitError?)
}
