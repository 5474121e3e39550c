package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One point of a station's geo data.
 */
class Coordinate {
    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null
}
