package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * EnergyResult quality data model
 */
class Quality {

    /**
     * Whether the energy result is manually approved.
     */
    @SerializedName("manuallyApproved")
    @Expose
    var manuallyApproved: Boolean? = null
}
