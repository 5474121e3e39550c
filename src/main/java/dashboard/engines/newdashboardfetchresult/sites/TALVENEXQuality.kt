/*
 * Gson model with a single nullable flag, manuallyApproved, which stays null when the key is
 * absent.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXQuality {
    @Expose
    @SerializedName("manuallyApproved")
    val manuallyApproved: Boolean? = null
}
