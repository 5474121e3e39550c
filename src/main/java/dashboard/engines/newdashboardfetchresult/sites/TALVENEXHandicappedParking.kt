/*
 * Gson target for a Boolean isAccessible flag, null when the key is absent.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXHandicappedParking {

    @SerializedName("isAccessible")
    @Expose
    var isAccessible: Boolean? = null
}
