/*
 * Gson target for a site's identity: its id, a list of ParkingName entries and its category
 * strings, each null when the JSON omits it.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataHeader {
    @Expose
    @SerializedName(value = "id")
    var id: String? = null
        private set

    @Expose
    @SerializedName(value = "names")
    var names: List<ParkingName>? = null
        private set

    @Expose
    @SerializedName(value = "categories")
    var categories: List<String>? = null
        private set
}
