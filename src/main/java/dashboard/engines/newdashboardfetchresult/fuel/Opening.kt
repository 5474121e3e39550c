/*
 * Gson target for one entry of a station's openings list, wrapping its opening hours.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Opening {

    @SerializedName("openingHours") @Expose
    var openingHours: OpeningHours? = null

}
