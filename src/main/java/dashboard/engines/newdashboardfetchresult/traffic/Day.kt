/*
 * Holds a from and to pair as raw strings, with no parsing of their format.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Day {

    @SerializedName("from")
    @Expose
    var from: String? = null
        private set

    @SerializedName("to")
    @Expose
    var to: String? = null
        private set

}
