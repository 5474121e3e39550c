/*
 * Gson model of list paging metadata: total, count and start as boxed Ints plus an etag, so absent
 * numbers read as null, not zero.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingsListHeader {
    @Expose
    @SerializedName("totalCount")
    val totalCount: Int? = null

    @Expose
    @SerializedName("count")
    val count: Int? = null

    @Expose
    @SerializedName("start")
    val start: Int? = null

    @Expose
    @SerializedName("etag")
    val etag: String? = null
}
