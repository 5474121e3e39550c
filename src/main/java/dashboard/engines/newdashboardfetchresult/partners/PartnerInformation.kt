/*
 * Gson target for partner details; PartnerWidgetMapper reads comment and uses an empty string when
 * it is null.
 */
package dashboard.engines.newdashboardfetchresult.partners

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PartnerInformation {

    @SerializedName("talvenexPartner")
    @Expose
    var talvenexPartner: Boolean? = null

    @SerializedName("comment")
    @Expose
    var comment: String? = null
}
