/*
 * Top level of the Gson-read response. When results is null, the mapper returns an empty list.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardElectricStationsWidgetFetchResultDTO {
    @SerializedName("results")
    @Expose
    val results: List<Result>? = null
}
