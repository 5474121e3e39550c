/*
 * Carries summary counts over the whole result, grouped by region and by type.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Computed {

    @SerializedName("regions")
    @Expose
    var regions: List<Region>? = null
        private set

    /**
     * Types reuse the Region shape, so each entry is a count paired with a value string.
     */
    @SerializedName("types")
    @Expose
    var types: List<Region>? = null
        private set

}
