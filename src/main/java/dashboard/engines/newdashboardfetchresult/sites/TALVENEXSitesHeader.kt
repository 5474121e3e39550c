/*
 * Gson model for list metadata: count, start, totalCount and an etag.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXSitesHeader {
    /**
     * These are nullable Int fields, so a missing key reads as null rather than 0.
     */
    @Expose
    @SerializedName("count")
    val count: Int? = null

    @Expose
    @SerializedName("etag")
    val etag: String? = null

    @Expose
    @SerializedName("start")
    val start: Int? = null

    @Expose
    @SerializedName("totalCount")
    val totalCount: Int? = null
}
