/*
 * Gives a traffic event's category and type as text, plus a cancellation flag, all read from JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Categorization {

    @SerializedName("category")
    @Expose
    var category: String? = null
        private set

    /**
     * Nullable Boolean, so a missing key yields null, which callers must tell apart from false.
     */
    @SerializedName("isCancellation")
    @Expose
    var isCancellation: Boolean? = null
        private set

    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

}
