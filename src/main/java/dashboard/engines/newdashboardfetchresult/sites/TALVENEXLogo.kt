/*
 * Gson target for an image entry with id and url, both raw strings left null when missing.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXLogo {

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("url")
    @Expose
    var url: String? = null
        private set
}
