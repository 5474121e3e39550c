/*
 * Gson target for the sites response, holding computed, header and the result list; each stays
 * null when its key is absent.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardSitesWidgetFetchResultDTO {

    @Expose
    @SerializedName("computed")
    var computed: TALVENEXSitesComputed? = null
        private set

    @Expose
    @SerializedName("header")
    var header: TALVENEXSitesHeader? = null
        private set

    @Expose
    @SerializedName("results")
    var data: List<TALVENEXResult>? = null
        private set
}
