/*
 * Maps a weekly schedule from JSON: one key per weekday, each a list of ParkingDay spans, so one
 * day can hold several from-to ranges.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingMaxOpeningHoursClass {
    /**
     * A null list means the key was absent; an empty list is kept as given.
     */
    @Expose @SerializedName("monday") val monday: List<ParkingDay>? = null
    @Expose @SerializedName("tuesday") val tuesday: List<ParkingDay>? = null
    @Expose @SerializedName("wednesday") val wednesday: List<ParkingDay>? = null
    @Expose @SerializedName("thursday") val thursday: List<ParkingDay>? = null
    @Expose @SerializedName("friday") val friday: List<ParkingDay>? = null
    @Expose @SerializedName("saturday") val saturday: List<ParkingDay>? = null
    @Expose @SerializedName("sunday") val sunday: List<ParkingDay>? = null
}
