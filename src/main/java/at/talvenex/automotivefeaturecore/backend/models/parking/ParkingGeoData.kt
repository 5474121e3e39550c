/*
 * Gson model that wraps a parking entry's coordinate list, which stays null when the JSON has no
 * coordinates.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingGeoData {



    @Expose
    @SerializedName("coordinates")
    var coordinates: List<ParkingCoordinate>? = null
}
