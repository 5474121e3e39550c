/*
 * Gson target wrapping a single nullable availability flag read from the isAvailable key.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmergencyCall {
    @Expose
    @SerializedName(value = "isAvailable")
    var isAvailable: Boolean? = null
}
