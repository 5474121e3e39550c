/*
 * Holds one camera entry read from JSON by Gson, grouping its addresses, operators, geo data,
 * header, road connections and video link. Each property is nullable and stays null when its key
 * is absent or null in the JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Camera {

    @SerializedName("addresses")
    @Expose
    var addresses: List<TrafficAddress>? = null
        /**
         * The private setter only limits Kotlin callers, because Gson fills fields by reflection.
         */
        private set

    /**
     * The JSON key is "operator", so renaming the Kotlin property is harmless but changing this
     * annotation breaks the mapping.
     */
    @SerializedName("operator")
    @Expose
    var cameraOperator: List<CameraOperator>? = null
        private set

    @SerializedName("geoData")
    @Expose
    var geoData: List<TrafficGeoData>? = null
        private set

    @SerializedName("header")
    @Expose
    var header: CameraHeader? = null
        private set

    @SerializedName("roadConnection")
    @Expose
    var roadConnection: List<RoadConnection>? = null
        private set

    @SerializedName("videoLink")
    @Expose
    var videoLink: VideoLink? = null
        private set

}
