/*
 * Gson model of a parking entry's safety features, where all four nullable fields share the
 * EmergencyCall type.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Safety {

    @Expose
    @SerializedName("emergencyCall")
    var emergencyCall: EmergencyCall? = null

    @Expose
    @SerializedName("firedrencher")
    var firedrencher: EmergencyCall? = null

    /**
     * The JSON key guard, not the property name, decides the mapping to safetyGuard.
     */
    @Expose
    @SerializedName("guard")
    var safetyGuard: EmergencyCall? = null

    @Expose
    @SerializedName("video")
    var video: EmergencyCall? = null
}
