/*
 * Gson model for one name entry: a type label and its value, both null when absent.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXName {
    @Expose
    @SerializedName("type")
    val type: String? = null

    @Expose
    @SerializedName("value")
    val value: String? = null
}
