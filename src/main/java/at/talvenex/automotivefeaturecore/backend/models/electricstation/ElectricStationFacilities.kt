/*
 * Gson target for a station's facilities: payment option objects and services as plain strings,
 * each list null when its key is absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationFacilities {
    @SerializedName("paymentOptions")
    @Expose
    var paymentOptions: List<ElectricStationPaymentOption>? = null

    @SerializedName("services")
    @Expose
    var services: List<String>? = null
}
