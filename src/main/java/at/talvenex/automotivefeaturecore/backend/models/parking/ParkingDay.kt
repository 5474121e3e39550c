/*
 * Gson target for one day's opening span; from and to stay as unparsed strings and are null when
 * missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDay {
    @Expose
    @SerializedName(value = "from")
    var from: String? = null
        private set

    @Expose
    @SerializedName(value = "to")
    var to: String? = null
        private set
}
