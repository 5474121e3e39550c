package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data model for the opening information of a poi
 */
class OpeningInformation {

    /**
     * Minutes left of the closed state of the poi
     */
    @SerializedName("minutesLeftClosed")
    @Expose
    var minutesLeftClosed: Int? = null

    /**
     * Minutes left of the open state of the poi
     */
    @SerializedName("minutesLeftOpen")
    @Expose
    var minutesLeftOpen: Int? = null

    /**
     * Whether the poi is open all day
     */
    @SerializedName("openAllDay")
    @Expose
    var openAllDay: Boolean? = null

    /**
     * Like the other fields, this stays null when the key is missing, so callers must tell null
     * apart from false.
     */
    @SerializedName("openNextHour")
    @Expose
    var openNextHour: Boolean? = null
}
