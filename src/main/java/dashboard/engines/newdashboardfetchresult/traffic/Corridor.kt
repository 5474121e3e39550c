/*
 * Holds a corridor's distance and position as nullable numbers read from JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Corridor {

    @SerializedName("distance")
    @Expose
    var distance: Double? = null
        private set

    @SerializedName("position")
    @Expose
    var position: Double? = null
        private set

}
