/*
 * Wraps one opening-hours entry of a result. The mapper takes opening minutes from Computed
 * instead.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Opening {
    @SerializedName("openingHours")
    @Expose
    var openingHours: OpeningHours? = null
}
