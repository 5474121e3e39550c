/*
 * Gson model with one nullable integer read from the talvenexPartner key, null when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelRatings {
    @SerializedName("talvenexPartner")
    @Expose
    var talvenexPartner: Int? = null
}
