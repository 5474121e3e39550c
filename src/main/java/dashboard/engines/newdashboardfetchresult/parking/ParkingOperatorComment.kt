/*
 * Gson model of a text with its language code; both fields are nullable and stay null when
 * missing.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A comment text in one language.
 */
class ParkingOperatorComment {
    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null
}
