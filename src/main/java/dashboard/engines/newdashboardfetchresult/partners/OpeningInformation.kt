/*
 * Gson target for a partner's opening state; every field is nullable and stays null when its key
 * is missing.
 */
package dashboard.engines.newdashboardfetchresult.partners

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OpeningInformation {

    /**
     * PartnerWidgetMapper uses 0 when either minute count is null.
     */
    @SerializedName("minutesLeftOpen")
    @Expose
    var minutesLeftOpen: Int? = null

    @SerializedName("minutesLeftClosed")
    @Expose
    var minutesLeftClosed: Int? = null

    @SerializedName("openNextHour")
    @Expose
    var openNextHour: Boolean? = null

    @SerializedName("openAllDay")
    @Expose
    var openAllDay: Boolean? = null
}
