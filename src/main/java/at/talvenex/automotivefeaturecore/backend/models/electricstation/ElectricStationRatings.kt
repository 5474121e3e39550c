/*
 * Wraps the integer under "talvenexPartner"; null when absent, which differs from any number sent.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationRatings {
    @SerializedName("talvenexPartner")
    @Expose
    var talvenexPartner: Int? = null
}
