/*
 * Gson wrapper around the JSON "coordinates" list, which stays null when the key is absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelGeoData {

    @SerializedName("coordinates")
    @Expose
    var coordinates: List<FuelCoordinate>? = null
}
