/*
 * Gson model of a station operator's contact data; every field is nullable.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationOperator {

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
     * comment holds a list of language-tagged texts. It is null, not empty, when the key is
     * missing.
     */
    @SerializedName("comment")
    @Expose
    var comment: List<ElectricStationOperatorComment>? = null
}
