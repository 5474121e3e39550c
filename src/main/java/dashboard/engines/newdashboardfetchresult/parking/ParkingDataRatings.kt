package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataRatings {
    /**
     * Wraps ParkingTalvenexPartner, whose own key is also talvenexPartner, so the JSON nests it twice.
     */
    @Expose @SerializedName("talvenexPartner") var talvenexPartner: ParkingTalvenexPartner? = null
}
