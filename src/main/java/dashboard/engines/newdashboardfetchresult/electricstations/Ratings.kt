package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * EnergyResult ratings data model
 */
class Ratings {

    /**
     * The talvenex partner for this energy result
     */
    @Expose
    @SerializedName("talvenexPartner")
    var talvenexPartner: Int? = null
}
