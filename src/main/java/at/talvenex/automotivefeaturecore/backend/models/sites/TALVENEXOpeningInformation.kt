/*
 * Live opening state of a computed result: minutes left open or closed, plus two flags, all with
 * public setters.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXOpeningInformation {
    @SerializedName("minutesLeftClosed")
    @Expose
    var minutesLeftClosed: Int? = null

    @SerializedName("minutesLeftOpen")
    @Expose
    var minutesLeftOpen: Int? = null

    /**
     * Gson rejects a JSON number such as 1 for these Boolean fields.
     */
    @SerializedName("openAllDay")
    @Expose
    var openAllDay: Boolean? = null

    @SerializedName("openNextHour")
    @Expose
    var openNextHour: Boolean? = null
}
