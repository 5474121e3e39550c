/*
 * Gson model grouping four safety entries, each an EmergencyCall or null.
 */
package dashboard.engines.newdashboardfetchresult.parking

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
     * The JSON key "guard" fills the property safetyGuard.
     */
    @Expose
    @SerializedName("guard")
    var safetyGuard: EmergencyCall? = null

    @Expose
    @SerializedName("video")
    var video: EmergencyCall? = null
}
