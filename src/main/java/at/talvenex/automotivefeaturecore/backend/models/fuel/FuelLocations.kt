/*
 * Gson model with separate country and county lists, read from the "country" and "county" keys;
 * either stays null when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelLocations {

    @SerializedName("country")
    @Expose
    var country: List<FuelCountry>? = null

    @SerializedName("county")
    @Expose
    var county: List<FuelCounty>? = null
}
