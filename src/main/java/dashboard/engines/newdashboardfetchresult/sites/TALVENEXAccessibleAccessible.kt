/*
 * Gson target for accessibility data: an integer isAccessible value and a list of comments, each
 * null when absent.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXAccessibleAccessible {

    @SerializedName("isAccessible")
    @Expose
    var isAccessible: Int? = null

    @SerializedName("comment")
    @Expose
    var comment: List<TALVENEXAccessibleComment>? = null
}
