/*
 * Gson model of one station result, bundling its computed, data and header sections; each field
 * stays null when its JSON key is absent.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Result {
    @Expose
    @SerializedName("computed")
    var computed: Computed? = null

    @Expose
    @SerializedName("data")
    var data: Data? = null

    @Expose
    @SerializedName("header")
    var header: ResultHeader? = null
}
