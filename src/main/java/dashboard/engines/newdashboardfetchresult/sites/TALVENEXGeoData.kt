/*
 * Gson target for a site's coordinate list; its setter stays public, unlike most sibling classes.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXGeoData {

    @SerializedName("coordinates")
    @Expose
    var coordinates: List<TALVENEXCoordinate>? = null
}
