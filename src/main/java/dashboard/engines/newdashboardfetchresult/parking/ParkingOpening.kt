/*
 * One titled opening schedule; the weekday hours sit in the nested openingHours object.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingOpening {
    @Expose @SerializedName("title") val title: String? = null
    @Expose @SerializedName("openingHours") val openingHours: ParkingMaxOpeningHoursClass? = null
}
