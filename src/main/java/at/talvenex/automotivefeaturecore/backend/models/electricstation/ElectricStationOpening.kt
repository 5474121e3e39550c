/*
 * Wraps one entry of the "openings" array, whose "openingHours" object becomes an
 * ElectricStationOpeningHours.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationOpening {
    @SerializedName("openingHours")
    @Expose
    var openingHours: ElectricStationOpeningHours? = null
}
