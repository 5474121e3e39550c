/*
 * Holds one charging point of a station as read from JSON by Gson. ElectricStationsWidgetMapper
 * uses its id, capacityKw and plugs to build the station's plug entries.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChargingPoint {
    @SerializedName("cost")
    @Expose
    var cost: String? = null
    /**
     * The mapper sorts these enum constants to group points by plug combination, but labels each
     * point by its first plug.
     */
    @SerializedName("plugs")
    @Expose
    var plugs = ArrayList<ElectricStationPlugType>()
    @SerializedName("payments")
    @Expose
    var payments = ArrayList<String>()
    @SerializedName("vehicles")
    @Expose
    var vehicles = ArrayList<String>()
    @SerializedName("roaming")
    @Expose
    var roaming: Boolean? = null
    @SerializedName("id")
    @Expose
    var id: String? = null
    @SerializedName("capacityKw")
    @Expose
    var capacityKw: Double? = null
}
