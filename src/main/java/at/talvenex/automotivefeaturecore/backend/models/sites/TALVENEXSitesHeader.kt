/*
 * An etag and three Int counters, each null when absent; no check here ties start, count and
 * totalCount together.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXSitesHeader {
    /**
     * A fractional JSON value such as 2.5 makes Gson throw for these Int fields.
     */
    @SerializedName("count")
    @Expose
    var count: Int? = null
        private set

    @SerializedName("etag")
    @Expose
    var etag: String? = null
        private set

    @SerializedName("start")
    @Expose
    var start: Int? = null
        private set

    @SerializedName("totalCount")
    @Expose
    var totalCount: Int? = null
        private set
}
