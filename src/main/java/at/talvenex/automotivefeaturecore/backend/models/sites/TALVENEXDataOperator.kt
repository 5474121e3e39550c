/*
 * Holds a site's operator contact data: branch and company names, email, phone, and lists of
 * comments and texts. All of it is read-only outside Gson.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataOperator {
    @SerializedName("branchName")
    @Expose
    var branchName: String? = null
        private set

    /**
     * Despite the singular name this is a list, and null here differs from an empty list.
     */
    @SerializedName("comment")
    @Expose
    var comment: List<TALVENEXOperatorComment>? = null
        private set

    @SerializedName("companyName")
    @Expose
    var companyName: String? = null
        private set

    @SerializedName("email")
    @Expose
    var email: String? = null
        private set

    @SerializedName("phone")
    @Expose
    var phone: String? = null
        private set

    @SerializedName("texts")
    @Expose
    var texts: List<TALVENEXText>? = null
        private set
}
