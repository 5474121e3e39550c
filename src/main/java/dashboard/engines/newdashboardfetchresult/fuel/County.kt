/*
 * Gson model of a county entry with nullable code and name, null when absent.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A county of the station's locations.
 */
class County {
    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}
