/*
 * Gson model of the computed part of a parking result: display address, current prices, a weekly
 * schedule, a distance, an import time and the opening state, each filled only when its JSON key
 * is present.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingsListComputed {

    @Expose
    @SerializedName("displayAddress")
    var displayAddress: ParkingAddress? = null

    @Expose
    @SerializedName("currentPrices")
    var currentPrices: ParkingCurrentPrices? = null

    @Expose
    @SerializedName("maxOpeningHours")
    var maxOpeningHours: ParkingMaxOpeningHoursClass? = null

    /**
     * A Double with no unit stated here; the value is kept exactly as the JSON sends it.
     */
    @Expose
    @SerializedName("distanceToUserCoordinates")
    var distanceToUserCoordinates: Double? = null

    @Expose
    @SerializedName("lastImported")
    var lastImported: String? = null

    @Expose
    @SerializedName("openingInformation")
    var openingInformation: ParkingOpeningInformation? = null
}
