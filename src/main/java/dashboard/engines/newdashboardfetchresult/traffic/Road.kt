/*
 * Holds road details: the bidirectional and roadClass values as nullable Ints, plus direction and
 * route id text.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Road {

    /**
     * Kept as an Int rather than a Boolean, so callers compare numbers.
     */
    @SerializedName("bidirectional")
    @Expose
    var bidirectional: Int? = null
        private set

    @SerializedName("direction")
    @Expose
    var direction: String? = null
        private set

    @SerializedName("roadClass")
    @Expose
    var roadClass: Int? = null
        private set

    @SerializedName("routeId")
    @Expose
    var routeID: String? = null
        private set

}
