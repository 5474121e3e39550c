/*
 * Adds derived data to one event: nearby cameras, distance to the user's coordinates and a last
 * updated text.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DatumComputed {

    @SerializedName("cameras")
    @Expose
    var cameras: List<Camera>? = null
        private set

    /**
     * Nullable Double, so an absent key gives null rather than zero.
     */
    @SerializedName("distanceToUserCoordinates")
    @Expose
    var distanceToUserCoordinates: Double? = null
        private set

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set

}
