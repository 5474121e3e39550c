/*
 * Gson target for a from-to pair kept as raw strings; nothing here parses or orders them.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDay {

    @SerializedName("from")
    @Expose
    var from: String? = null
        private set

    @SerializedName("to")
    @Expose
    var to: String? = null
        private set
}
