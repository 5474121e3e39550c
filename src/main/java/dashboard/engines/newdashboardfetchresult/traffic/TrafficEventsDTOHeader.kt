/*
 * Holds paging data for the event list: count, start and totalCount as nullable Ints, plus the
 * last import time as text.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrafficEventsDTOHeader {

    @SerializedName("count")
    @Expose
    var count: Int? = null
        private set

    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null
        private set

    /**
     * The start and count values describe the returned slice, and totalCount gives the full number
     * available.
     */
    @SerializedName("start")
    @Expose
    var start: Int? = null
        private set

    @SerializedName("totalCount")
    @Expose
    var totalCount: Int? = null
        private set

}
