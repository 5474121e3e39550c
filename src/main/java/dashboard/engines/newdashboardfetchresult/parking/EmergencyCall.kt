/*
 * Wraps a single nullable availability flag read from the isAvailable key.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmergencyCall {
    @Expose @SerializedName("isAvailable") var isAvailable: Boolean? = null
}
