/*
 * Gson target for a site operator's contact details. Its strings and its comment and text lists
 * stay null when missing. Private setters leave Gson as the only writer.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataOperator {

    @SerializedName("companyName")
    @Expose
    var companyName: String? = null
        private set

    @SerializedName("branchName")
    @Expose
    var branchName: String? = null
        private set

    /**
     * phone and email stay raw strings with no format check.
     */
    @SerializedName("phone")
    @Expose
    var phone: String? = null
        private set

    @SerializedName("email")
    @Expose
    var email: String? = null
        private set

    @SerializedName("comment")
    @Expose
    var comment: List<TALVENEXOperatorComment>? = null
        private set

    @SerializedName("texts")
    @Expose
    var texts: List<TALVENEXText>? = null
        private set
}
