/*
 * Maps an "openingHours" key whose value has this same shape, so Gson can nest it to any depth.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OpeningHours {

    @SerializedName("openingHours") @Expose
    var openingHours: OpeningHours? = null

}
