/*
 * Gson target for two nullable connectivity flags, wlan and mobileConnection, with null meaning
 * the JSON gave no value.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Communication {
    @Expose
    @SerializedName(value = "wlan")
    var wlan: Boolean? = null

    @Expose
    @SerializedName(value = "mobileConnection")
    var mobileConnection: Boolean? = null
}
