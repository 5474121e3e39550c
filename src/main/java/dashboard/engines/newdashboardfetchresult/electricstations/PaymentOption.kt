/*
 * Gson model of a payment option; isAvailable is a nullable Boolean, so a missing key reads as
 * null, not false.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A payment option of a station.
 */
class PaymentOption {
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("isAvailable")
    @Expose
    var isAvailable: Boolean? = null
}
