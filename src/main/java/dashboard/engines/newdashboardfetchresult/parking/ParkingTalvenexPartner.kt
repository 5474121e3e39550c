package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingTalvenexPartner {
    /**
     * Bound to the key talvenexPartner, so renaming the property does not change the JSON.
     */
    @Expose @SerializedName("talvenexPartner") var isRatingType: Boolean? = null
}
