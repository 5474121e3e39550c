/*
 * Gson model with one nullable flag read from the manuallyApproved key of the quality object.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelQuality {

    @SerializedName("manuallyApproved")
    @Expose
    var manuallyApproved: Boolean? = null
}
