/*
 * Gson maps four JSON keys of one price entry onto nullable fields, and any key missing from the
 * JSON leaves its field null.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoFuelPrice {

    @SerializedName("price")
    @Expose
    var price: Double? = null

    @SerializedName("fuel")
    @Expose
    var fuel: String? = null

    @SerializedName("fuelSource")
    @Expose
    var fuelSource: String? = null

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
}
