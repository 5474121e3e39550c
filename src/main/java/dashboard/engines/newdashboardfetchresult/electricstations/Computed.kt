/*
 * Holds values the response supplies already worked out for a result. The mapper reads
 * operatorLogoId, falling back to "default", and the minutes in openingInformation, falling back
 * to 0.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Computed {
    @SerializedName("displayAddress")
    @Expose
    var displayAddress: DisplayAddress? = null

    @SerializedName("distanceToUserCoordinates")
    @Expose
    var distanceToUserCoordinates: Double? = null

    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null

    @SerializedName("openingInformation")
    @Expose
    var openingInformation: OpeningInformation? = null

    @SerializedName("operatorLogoId")
    @Expose
    var operatorLogoId: String? = null
}
