package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The station's operator; the electric stations widget shows companyName as the station name.
 */
class Operator {
    @SerializedName("companyName")
    @Expose
    var companyName: String? = null

    @SerializedName("branchName")
    @Expose
    var branchName: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null
}
