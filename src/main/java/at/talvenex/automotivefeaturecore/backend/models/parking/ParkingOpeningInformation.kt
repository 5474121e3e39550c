/*
 * Gson model of an entry's opening state, read straight from same-named JSON keys as two nullable
 * flags and two nullable minute counts.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingOpeningInformation {

    @Expose
    @SerializedName("openNextHour")
    var openNextHour: Boolean? = null

    /**
     * This is a boxed Int, so an absent count reads as null, not zero.
     */
    @Expose
    @SerializedName("minutesLeftOpen")
    var minutesLeftOpen: Int? = null

    @Expose
    @SerializedName("openAllDay")
    var openAllDay: Boolean? = null

    @Expose
    @SerializedName("minutesLeftClosed")
    var minutesLeftClosed: Int? = null
}
