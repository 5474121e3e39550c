/*
 * Gson model of a text with its language code, both nullable and null when missing.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A comment in one language.
 */
class TrafficComment {
    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null
}
