/*
 * Gson model of one charging point, with each field bound to the JSON key of the same name and
 * marked for Gson's expose-only mode. The scalar fields stay null when their key is absent, while
 * the three lists start empty.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoChargingPoint {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("capacityKw")
    @Expose
    var capacityKw: Double? = null

    @SerializedName("cost")
    @Expose
    var cost: String? = null

    @SerializedName("roaming")
    @Expose
    var roaming: Boolean? = null

    @SerializedName("payments")
    @Expose
    var payments: ArrayList<String> = ArrayList()

    @SerializedName("plugs")
    @Expose
    var plugs: ArrayList<AutoElectricStationPlugType> = ArrayList()

    @SerializedName("vehicles")
    @Expose
    var vehicles: ArrayList<String> = ArrayList()
}
