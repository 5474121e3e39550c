/*
 * Two nullable Boolean flags read from JSON, mobile connection and WLAN, each null when its key is
 * absent.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Communication {
    @Expose @SerializedName("mobileConnection") var mobileConnection: Boolean? = null
    @Expose @SerializedName("wlan") var wlan: Boolean? = null
}
