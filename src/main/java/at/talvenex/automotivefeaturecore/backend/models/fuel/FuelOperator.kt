/*
 * Gson model of a fuel station operator's contact details; all fields are nullable.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelOperator {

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

    /**
     * comment is a list of language-tagged texts and is null when the key is absent.
     */
    @SerializedName("comment")
    @Expose
    var comment: List<FuelOperatorComment>? = null
}
