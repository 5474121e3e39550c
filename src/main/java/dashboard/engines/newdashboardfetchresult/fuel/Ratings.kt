/*
 * Gson target for one nullable integer rating, null when its key is missing.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Ratings {

    @SerializedName("talvenexPartner") @Expose
    var talvenexPartner: Int? = null

}
