/*
 * Gson model pairing a title with weekday opening hours; both fields stay null when the JSON omits
 * them.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXOpening {
    @Expose
    @SerializedName("openingHours")
    val openingHours: TALVENEXMaxOpeningHoursClass? = null

    @Expose
    @SerializedName("title")
    val title: String? = null
}
