/*
 * Holds the start and stop time strings of a traffic entry, read by Gson.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Validity {
    @SerializedName("startTime")
    @Expose
    val startTime: String? = null

    @SerializedName("stopTime")
    @Expose
    val stopTime: String? = null

}
