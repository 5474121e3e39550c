/*
 * One nullable flag; Gson leaves it null when manuallyApproved is absent, and code outside cannot
 * set it.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXQuality {
    @SerializedName("manuallyApproved")
    @Expose
    var manuallyApproved: Boolean? = null
        private set
}
