/*
 * Gson target for one value with its count; the private setters leave Gson as the only writer.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXCategoryElement {

    @SerializedName("value")
    @Expose
    var value: String? = null
        private set

    @SerializedName("count")
    @Expose
    var count: Int? = null
        private set
}
