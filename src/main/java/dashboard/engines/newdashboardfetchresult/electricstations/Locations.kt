/*
 * Holds county and country lists as read by Gson. Both stay null when absent from the JSON.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Locations {
    @SerializedName("county")
    @Expose
    var county: List<County>? = null
    @SerializedName("country")
    @Expose
    var country: List<Country>? = null
}
