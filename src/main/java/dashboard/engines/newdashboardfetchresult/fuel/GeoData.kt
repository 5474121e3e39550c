/*
 * Wraps a station's coordinate list; the mapper builds the LatLng from the first entry only.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeoData {

    @SerializedName("coordinates") @Expose
    var coordinates: List<Coordinate>? = null

}
