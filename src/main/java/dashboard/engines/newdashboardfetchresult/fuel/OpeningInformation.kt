/*
 * Carries a station's opening state; FuelWidgetMapper turns null minute counts into 0 and does not
 * read the two boolean flags.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OpeningInformation {

    @SerializedName("openNextHour") @Expose
    var openNextHour: Boolean? = null
    @SerializedName("minutesLeftOpen") @Expose
    var minutesLeftOpen: Int? = null
    @SerializedName("openAllDay") @Expose
    var openAllDay: Boolean? = null
    @SerializedName("minutesLeftClosed") @Expose
    var minutesLeftClosed: Int? = null

}
