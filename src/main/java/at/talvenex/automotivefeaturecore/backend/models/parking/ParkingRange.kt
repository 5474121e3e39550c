/*
 * Gson model of one price entry: a unit string, a price, and the TrafficInfrastructure value it
 * applies to.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingRange {


    @Expose
    @SerializedName("unit")
    var unit: String? = null

    /**
     * This is a boxed Double, so a missing price reads as null, not 0.0.
     */
    @Expose
    @SerializedName("price")
    var price: Double? = null

    @Expose
    @SerializedName("vehicle")
    var vehicle: TrafficInfrastructure? = null
}
