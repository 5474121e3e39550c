/*
 * Gson model for one result's display address, distance to user coordinates, import time, opening
 * details and operator logo id; missing keys leave fields null.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelComputed {

    @SerializedName("displayAddress")
    @Expose
    var displayAddress: FuelDisplayAddress? = null

    @SerializedName("distanceToUserCoordinates")
    @Expose
    var distanceToUserCoordinates: Double? = null

    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null

    @SerializedName("openingInformation")
    @Expose
    var openingInformation: FuelOpeningInformation? = null

    @SerializedName("maxOpeningHours")
    var maxOpeningHours: FuelMaxOpeningHours? = null

    @SerializedName("operatorLogoId")
    @Expose
    var operatorLogoId: String? = null
}
