/*
 * Holds a list of coordinates for one geo entry, and this list has a public setter.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrafficGeoData {

    @SerializedName("coordinates")
    @Expose
    var coordinates: List<TrafficCoordinate>? = null

}
