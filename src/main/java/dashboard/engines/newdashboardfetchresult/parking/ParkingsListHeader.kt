/*
 * Gson model of list metadata (count, start, totalCount, etag). The fields are vals that start as
 * null, so only Gson's reflective deserialization fills them.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("Detekt")
class ParkingsListHeader {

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
