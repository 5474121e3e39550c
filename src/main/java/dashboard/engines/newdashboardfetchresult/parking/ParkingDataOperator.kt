/*
 * Holds the operator of a parking site as read from JSON: company and branch names, a URL string
 * and operator comments, each null if absent.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataOperator {
    @Expose @SerializedName("companyName") val companyName: String? = null
    @Expose @SerializedName("branchName") val branchName: String? = null
    @Expose @SerializedName("url") val url: String? = null
    @Expose @SerializedName("comment") val comment: List<ParkingOperatorComment>? = null
}
