/*
 * Gson target for a station's current opening state: minute counts left while closed or open, plus
 * two flags, all nullable since any key may be absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationOpeningInformation {
    @SerializedName("minutesLeftClosed")
    @Expose
    var minutesLeftClosed: Int? = null

    @SerializedName("minutesLeftOpen")
    @Expose
    var minutesLeftOpen: Int? = null

    @SerializedName("openAllDay")
    @Expose
    var openAllDay: Boolean? = null

    @SerializedName("openNextHour")
    @Expose
    var openNextHour: Boolean? = null
}
