/*
 * Gson target pairing vehicle data, typed as TrafficInfrastructure, with operator comments and a
 * lot count.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Parking {
    @Expose
    @SerializedName(value = "vehicle")
    var vehicle: TrafficInfrastructure? = null

    @Expose
    @SerializedName(value = "comment")
    var comment: List<ParkingOperatorComment>? = null

    @Expose
    @SerializedName(value = "numberOfParkingLots")
    var numberOfParkingLots: Int? = null
}
