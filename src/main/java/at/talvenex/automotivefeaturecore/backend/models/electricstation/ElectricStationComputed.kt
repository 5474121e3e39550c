/*
 * Gson target for the "computed" part of a station result: values derived for display, such as a
 * display address, distance, last import text, opening state and operator logo id; each stays null
 * when its key is missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationComputed {
    @SerializedName("displayAddress")
    @Expose
    var displayAddress: ElectricStationDisplayAddress? = null

    @SerializedName("distanceToUserCoordinates")
    @Expose
    var distanceToUserCoordinates: Double? = null

    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null

    @SerializedName("openingInformation")
    @Expose
    var openingInformation: ElectricStationOpeningInformation? = null

    @SerializedName("operatorLogoId")
    @Expose
    var operatorLogoId: String? = null
}
