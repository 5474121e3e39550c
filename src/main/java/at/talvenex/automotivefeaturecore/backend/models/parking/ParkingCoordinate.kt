/*
 * Gson model of a parking location's latitude and longitude; either may be null when missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingCoordinate {

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null
}
