/*
 * Holds country and county entries as lists, each null when absent; private setters leave only
 * Gson to fill them.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXLocations {
    @SerializedName("country")
    @Expose
    var country: List<TALVENEXCategoryElement>? = null
        private set

    @SerializedName("county")
    @Expose
    var county: List<TALVENEXCategoryElement>? = null
        private set
}
