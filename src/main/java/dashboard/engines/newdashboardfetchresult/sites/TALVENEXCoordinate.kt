package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One point of a club site's geo data.
 */
class TALVENEXCoordinate {
    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null
}
