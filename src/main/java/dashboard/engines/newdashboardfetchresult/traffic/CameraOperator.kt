/*
 * Gson model of an operator with company, branch, phone, url and email, all nullable strings that
 * stay null when the JSON lacks their key.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The operator of a camera.
 */
class CameraOperator {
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
