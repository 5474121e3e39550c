/*
 * A name entry pairing a type string with its value, both nullable.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingName {
    @Expose @SerializedName("type") val type: String? = null
    @Expose @SerializedName("value") val value: String? = null
}
