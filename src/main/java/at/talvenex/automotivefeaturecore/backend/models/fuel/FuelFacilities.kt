/*
 * Gson model holding service names as plain strings and payment options as typed objects; both
 * lists stay null when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelFacilities {

    @SerializedName("services")
    @Expose
    var services: List<String>? = null

    @SerializedName("paymentOptions")
    @Expose
    var paymentOptions: List<FuelPaymentOption>? = null
}
