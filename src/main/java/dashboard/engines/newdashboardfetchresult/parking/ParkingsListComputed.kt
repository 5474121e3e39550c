/*
 * Gson model of the computed block of a parking result. Every field is nullable and stays null
 * when its key is absent. ParkingWidgetMapper reads only openingInformation.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("Detekt")
class ParkingsListComputed {

    @Expose
    @SerializedName("currentPrices")
    var currentPrices: ParkingCurrentPrices? = null

    @Expose
    @SerializedName("displayAddress")
    var displayAddress: ParkingAddress? = null

    @Expose
    @SerializedName("distanceToUserCoordinates")
    var distanceToUserCoordinates: Double? = null

    /**
     * The value is kept as a raw string and is not parsed here.
     */
    @Expose
    @SerializedName("lastImported")
    var lastImported: String? = null

    @Expose
    @SerializedName("maxOpeningHours")
    var maxOpeningHours: ParkingMaxOpeningHoursClass? = null

    @Expose
    @SerializedName("openingInformation")
    var openingInformation: ParkingOpeningInformation? = null
}
