/*
 * Identifies one parking site: its id string, a list of typed names and plain category strings,
 * each nullable.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataHeader {
    @Expose @SerializedName("id") val id: String? = null
    @Expose @SerializedName("names") val names: List<ParkingName>? = null
    @Expose @SerializedName("categories") val categories: List<String>? = null
}
