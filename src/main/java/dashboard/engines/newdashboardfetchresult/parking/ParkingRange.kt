/*
 * One price entry: a Double amount, its unit as a string, and the vehicle it applies to.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingRange {
    @Expose @SerializedName("price") var price: Double? = null
    @Expose @SerializedName("unit") var unit: String? = null
    @Expose @SerializedName("vehicle") var vehicle: TrafficInfrastructure? = null
}
