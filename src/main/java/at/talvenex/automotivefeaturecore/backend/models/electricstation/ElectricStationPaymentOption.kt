/*
 * Gson model of one payment option. isAvailable is a boxed Boolean, so a missing key gives null,
 * not false.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationPaymentOption {

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("isAvailable")
    @Expose
    var isAvailable: Boolean? = null
}
