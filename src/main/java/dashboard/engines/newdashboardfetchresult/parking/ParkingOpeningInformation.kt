/*
 * Two opening flags, openAllDay and openNextHour, and two minute counts, minutesLeftClosed and
 * minutesLeftOpen, read from JSON and null when absent.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingOpeningInformation {
    @Expose @SerializedName("openAllDay") var openAllDay: Boolean? = null
    @Expose @SerializedName("openNextHour") var openNextHour: Boolean? = null
    @Expose @SerializedName("minutesLeftClosed") var minutesLeftClosed: Int? = null
    @Expose @SerializedName("minutesLeftOpen") var minutesLeftOpen: Int? = null
}
