/*
 * Gson model with the same keys as the fuel address but declared separately. Every field is
 * nullable and is null when its key is missing from the answer.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelDisplayAddress {

    @SerializedName("type")
    @Expose
    var type: String? = null

    /**
     * name and type are stored as received, with no checks or defaults.
     */
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("street")
    @Expose
    var street: String? = null

    @SerializedName("houseNumber")
    @Expose
    var houseNumber: String? = null

    @SerializedName("postalCode")
    @Expose
    var postalCode: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("county")
    @Expose
    var county: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null
}
