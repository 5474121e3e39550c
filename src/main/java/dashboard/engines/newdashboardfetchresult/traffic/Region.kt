/*
 * Pairs a value string with its count, and is used for both region and type summaries.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Region {

    @SerializedName("count")
    @Expose
    var count: Int? = null
        private set

    @SerializedName("value")
    @Expose
    var value: String? = null
        private set

}
