/*
 * Groups a parking site's facility data from JSON: comfort, safety, communication and public
 * transport blocks, plus a list of Parking entries, all nullable.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingFacilities {
    @Expose @SerializedName("comfort") var comfort: Comfort? = null
    @Expose @SerializedName("safety") var safety: Safety? = null
    @Expose @SerializedName("communication") var communication: Communication? = null
    @Expose @SerializedName("publicTransportConnection") var publicTransportConnection: PublicTransportConnection? = null
    @Expose @SerializedName("parking") var parking: List<Parking>? = null
}
