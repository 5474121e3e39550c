/*
 * Gson wrapper that reads a station's opening hours from the openingHours key and leaves it null
 * when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelOpening {

    @SerializedName("openingHours")
    @Expose
    var openingHours: FuelOpeningHours? = null
}
