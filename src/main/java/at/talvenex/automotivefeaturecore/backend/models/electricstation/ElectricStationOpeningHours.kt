/*
 * Nests its own type under "openingHours"; nesting ends where the JSON lacks that key, leaving the
 * field null.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationOpeningHours {
    @SerializedName("openingHours")
    @Expose
    var openingHours: ElectricStationOpeningHours? = null
}
