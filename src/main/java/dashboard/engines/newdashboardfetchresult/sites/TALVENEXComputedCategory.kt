/*
 * Gson target wrapping a companyName list of value-count elements that is read-only outside this
 * class.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXComputedCategory {

    @SerializedName("companyName")
    @Expose
    var companyName: List<TALVENEXCategoryElement>? = null
        private set
}
