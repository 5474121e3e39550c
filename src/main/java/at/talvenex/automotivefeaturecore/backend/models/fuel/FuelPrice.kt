/*
 * Gson wrapper that reads the prices array as a list of AutoFuelPrice entries, null when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelPrice {

    @SerializedName("prices")
    @Expose
    var prices: List<AutoFuelPrice>? = null

}
