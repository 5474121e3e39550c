/*
 * Top-level Gson target for a fuel fetch response; FuelWidgetMapper reads its results list.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardWidgetFetchResult {

    @SerializedName("results") @Expose
    var results: List<Result>? = null
        private set

}
