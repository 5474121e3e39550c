/*
 * Gson model that wraps a nullable list of ParkingRange price entries under the JSON key prices.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingPrices {


    @Expose
    @SerializedName("prices")
    var prices: List<ParkingRange>? = null
}
