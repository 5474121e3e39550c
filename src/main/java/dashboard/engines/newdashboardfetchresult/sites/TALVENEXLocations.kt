/*
 * Gson target for computed country and county lists of value-count elements; each is null when
 * absent and written only by Gson.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXLocations {

    @SerializedName("country")
    @Expose
    var country: List<TALVENEXCategoryElement>? = null
        private set

    @SerializedName("county")
    @Expose
    var county: List<TALVENEXCategoryElement>? = null
        private set
}
