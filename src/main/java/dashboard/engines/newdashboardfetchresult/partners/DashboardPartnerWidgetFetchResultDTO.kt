/*
 * Gson target for the partner response; results stays null when the JSON has no results key.
 */
package dashboard.engines.newdashboardfetchresult.partners

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardPartnerWidgetFetchResultDTO {

    @Expose
    @SerializedName("results")
    var results: List<Result>? = null
        private set
}
