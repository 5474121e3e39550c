/*
 * One parking entry from JSON: lot count, the vehicle as a TrafficInfrastructure, and operator
 * comments, all nullable and filled by Gson.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Parking {
    @Expose @SerializedName("numberOfParkingLots") var numberOfParkingLots: Int? = null
    @Expose @SerializedName("vehicle") var vehicle: TrafficInfrastructure? = null
    @Expose @SerializedName("comment") var comment: MutableList<ParkingOperatorComment>? = null
}
