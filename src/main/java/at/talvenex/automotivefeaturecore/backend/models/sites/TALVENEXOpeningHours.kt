package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXOpeningHours {
    /**
     * These are Int here, while TALVENEXOpeningInformation reads the same keys as Boolean, and Gson
     * rejects a JSON boolean for an Int.
     */
    @SerializedName("openAllDay")
    @Expose
    var openAllDay: Int? = null
        private set

    @SerializedName("openNextHour")
    @Expose
    var openNextHour: Int? = null
        private set
}
