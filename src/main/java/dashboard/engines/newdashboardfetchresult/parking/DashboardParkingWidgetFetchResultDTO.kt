/*
 * Top level of the parking widget response as Gson reads it: a list of results plus a list-level
 * header and computed block.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardParkingWidgetFetchResultDTO {
    @Expose @SerializedName("results") val results: MutableList<ParkingResult>? = null
    @Expose @SerializedName("header") val header: ParkingsListHeader? = null
    @Expose @SerializedName("computed") val computed: ParkingsListComputed? = null
}
