package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The flags are Int here, unlike the Boolean flags in TALVENEXOpeningInformation.
 */
class TALVENEXOpeningHours {
    @Expose
    @SerializedName("openAllDay")
    val openAllDay: Int? = null

    @Expose
    @SerializedName("openNextHour")
    val openNextHour: Int? = null
}
