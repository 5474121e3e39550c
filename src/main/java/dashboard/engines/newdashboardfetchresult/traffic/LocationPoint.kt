/*
 * Describes one location point with its coordinates, a gipRef and location code, and class and
 * sequence strings, all read from JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LocationPoint {

    @SerializedName("gipRef")
    @Expose
    var gipRef: String? = null
        private set

    /**
     * Latitude and longitude are separate nullable Doubles, so either may be null on its own, and
     * both need checking before use.
     */
    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null
        private set

    @SerializedName("locationCode")
    @Expose
    var locationCode: String? = null
        private set

    /**
     * The JSON key is "locationLocClass", and the sequence below likewise maps from
     * "locationLocSequence".
     */
    @SerializedName("locationLocClass")
    @Expose
    var locationLOCClass: String? = null
        private set

    @SerializedName("locationLocSequence")
    @Expose
    var locationLOCSequence: String? = null
        private set

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null
        private set

}
