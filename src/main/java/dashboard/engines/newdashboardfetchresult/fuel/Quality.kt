/*
 * Gson target for a single manuallyApproved flag, null when the key is absent.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Quality {

    @SerializedName("manuallyApproved") @Expose
    var manuallyApproved: Boolean? = null

}
