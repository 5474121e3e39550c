/*
 * Gson target for the operating company's contact details and comments; each property has a
 * private setter, so only Gson reflection or this class can change it.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataOperator {
    @Expose
    @SerializedName(value = "companyName")
    var companyName: String? = null
        private set

    @Expose
    @SerializedName(value = "branchName")
    var branchName: String? = null
        private set

    /**
     * The url and phone values are kept as raw strings, with no format checks here.
     */
    @Expose
    @SerializedName(value = "url")
    var url: String? = null
        private set

    @Expose
    @SerializedName(value = "phone")
    var phone: String? = null
        private set

    @Expose
    @SerializedName(value = "comment")
    var comment: List<ParkingOperatorComment>? = null
        private set
}
