/*
 * Groups country and county lists for Gson; either list is null when its key is absent.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Locations {

    @SerializedName("country") @Expose
    var country: List<Country>? = null
    @SerializedName("county") @Expose
    var county: List<County>? = null

}
