/*
 * Wraps the station's "coordinates" array; Gson fills the list in JSON order, or leaves it null.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationGeoData {
    @SerializedName("coordinates")
    @Expose
    var coordinates: List<ElectricStationCoordinate>? = null
}
