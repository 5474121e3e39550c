/*
 * Wraps the list of price ranges found under the JSON key prices.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingPrices {
    @Expose @SerializedName("prices") var prices: MutableList<ParkingRange>? = null
}
