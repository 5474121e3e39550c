/*
 * Gson target holding one optional partner rating block, a ParkingTalvenexPartner read from the
 * talvenexPartner key.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataRatings {
    @Expose
    @SerializedName(value = "talvenexPartner")
    var talvenexPartner: ParkingTalvenexPartner? = null
}
