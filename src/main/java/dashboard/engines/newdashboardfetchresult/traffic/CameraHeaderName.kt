/*
 * Holds one camera name as a type and value text pair, both nullable.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CameraHeaderName {

    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

    @SerializedName("value")
    @Expose
    var value: String? = null
        private set

}
