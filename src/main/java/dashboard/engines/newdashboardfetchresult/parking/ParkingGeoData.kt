/*
 * Holds the site's coordinates as a mutable list, null when the JSON omits them.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingGeoData {
    @Expose @SerializedName("coordinates") var coordinates: MutableList<ParkingCoordinate>? = null
}
