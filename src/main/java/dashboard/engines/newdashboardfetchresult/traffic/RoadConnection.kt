/*
 * Describes a road connection: direction coverage, comments, from and to text, ids, kilometre,
 * name, number, street class and a TMC value. Unlike most classes here, the setters are public, so
 * any code can reassign these fields after deserialization.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoadConnection {

    @SerializedName("bothDirections")
    @Expose
    var bothDirections: Boolean? = null

    @SerializedName("comment")
    @Expose
    var comment: List<TrafficComment>? = null

    @SerializedName("fromTo")
    @Expose
    var fromTo: String? = null

    @SerializedName("lcID")
    @Expose
    var lcID: String? = null

    /**
     * The JSON key is "roadKm", mapped to roadKM.
     */
    @SerializedName("roadKm")
    @Expose
    var roadKM: Double? = null

    @SerializedName("roadName")
    @Expose
    var roadName: String? = null

    @SerializedName("roadNumber")
    @Expose
    var roadNumber: String? = null

    @SerializedName("streetClass")
    @Expose
    var streetClass: String? = null

    /**
     * Maps the JSON key "TMC_LDI" onto tmcLdi.
     */
    @SerializedName("TMC_LDI")
    @Expose
    var tmcLdi: String? = null

}
