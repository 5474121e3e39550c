/*
 * Gson model for the current opening state: two minute counts and two Boolean flags, all mutable
 * and null when the key is missing.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXOpeningInformation {
    @Expose
    @SerializedName("minutesLeftClosed")
    var minutesLeftClosed: Int? = null

    @Expose
    @SerializedName("minutesLeftOpen")
    var minutesLeftOpen: Int? = null

    @Expose
    @SerializedName("openAllDay")
    var openAllDay: Boolean? = null

    @Expose
    @SerializedName("openNextHour")
    var openNextHour: Boolean? = null
}
