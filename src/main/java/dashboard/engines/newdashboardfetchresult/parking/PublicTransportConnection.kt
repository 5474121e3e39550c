/*
 * Gson model holding one nullable linkVAO string.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PublicTransportConnection {

    @Expose
    @SerializedName("linkVAO")
    var linkVAO: String? = null
}
