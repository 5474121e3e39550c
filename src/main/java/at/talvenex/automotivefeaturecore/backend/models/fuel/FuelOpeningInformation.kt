/*
 * Gson model of a station's open state, holding the minutesLeftClosed and minutesLeftOpen counts
 * and the openAllDay and openNextHour flags. Every field is nullable, and any key missing from the
 * JSON leaves its field null.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelOpeningInformation {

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
