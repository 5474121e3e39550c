/*
 * Gson model of one payment option; a missing isAvailable key leaves null, not false.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelPaymentOption {

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("isAvailable")
    @Expose
    var isAvailable: Boolean? = null
}
