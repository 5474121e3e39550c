/*
 * One entry of the results list, combining the parking data, a per-entry import header and
 * computed values.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingResult {
    @Expose @SerializedName("data") val data: ParkingDataClass? = null
    @Expose @SerializedName("header") val header: ParkingResultHeader? = null
    @Expose @SerializedName("computed") val computed: ParkingsListComputed? = null
}
