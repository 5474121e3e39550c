/*
 * Holds a result's coordinates. The mapper uses only the first entry's latitude and longitude.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeoData {
    @SerializedName("coordinates")
    @Expose
    var coordinates: List<Coordinate>? = null
}
