/*
 * Wraps the "manuallyApproved" flag, which is null rather than false when the JSON omits it.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationQuality {
    @SerializedName("manuallyApproved")
    @Expose
    var manuallyApproved: Boolean? = null
}
