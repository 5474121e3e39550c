/*
 * Holds the derived per-station values that Gson reads from a result's "computed" object;
 * FuelWidgetMapper takes the operator logo id and the opening minutes from it.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Computed {

    /**
     * When this is null, the mapper falls back to "default".
     */
    @SerializedName("operatorLogoId") @Expose
    var operatorLogoId: String? = null
    @SerializedName("openingInformation") @Expose
    var openingInformation: OpeningInformation? = null
    @SerializedName("displayAddress") @Expose
    var displayAddress: DisplayAddress? = null
    @SerializedName("distanceToUserCoordinates") @Expose
    var distanceToUserCoordinates: Double? = null
    @SerializedName("lastImported") @Expose
    var lastImported: String? = null

}
