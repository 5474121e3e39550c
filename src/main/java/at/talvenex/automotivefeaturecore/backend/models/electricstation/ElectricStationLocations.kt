/*
 * Gson target holding lists of ElectricStationCountry and ElectricStationCounty under the
 * "country" and "county" keys, each null when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationLocations {
    @SerializedName("country")
    @Expose
    var country: List<ElectricStationCountry>? = null

    @SerializedName("county")
    @Expose
    var county: List<ElectricStationCounty>? = null
}
