/*
 * Gson model for a result's computed section: display address and name, distance to the user
 * coordinates, weekday opening hours and current opening information.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXResultComputed {
    @Expose
    @SerializedName("displayAddress")
    var displayAddress: TALVENEXAddress? = null

    @Expose
    @SerializedName("displayName")
    var displayName: String? = null

    /**
     * This is a nullable Double, so a missing distance reads as null, not 0.0.
     */
    @Expose
    @SerializedName("distanceToUserCoordinates")
    var distanceToUserCoordinates: Double? = null

    /**
     * The import time is kept as a raw string; nothing here parses it.
     */
    @Expose
    @SerializedName("lastImported")
    var lastImported: String? = null

    @Expose
    @SerializedName("maxOpeningHours")
    var maxOpeningHours: TALVENEXMaxOpeningHoursClass? = null

    @Expose
    @SerializedName("openingInformation")
    var openingInformation: TALVENEXOpeningInformation? = null
}
