/*
 * Root object that Gson fills from a traffic widget response: the computed summary counts, the
 * list of events as Datum entries, and a header with paging counts.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardTrafficWidgetFetchResultDTO {

    @SerializedName("computed")
    @Expose
    var computed: Computed? = null
        private set

    /**
     * Each Datum is one traffic event, and the list is null when the key is missing.
     */
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null
        private set

    @SerializedName("header")
    @Expose
    var header: TrafficEventsDTOHeader? = null
        private set

}
