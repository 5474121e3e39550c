/*
 * Computed fields at site level: category, operator, locations and opening flags. The setters are
 * private, so only Gson fills them.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXSitesComputed {
    @SerializedName("category")
    @Expose
    var category: TALVENEXComputedCategory? = null
        private set

    /**
     * The JSON key openingHours lands in a property named computed.
     */
    @SerializedName("openingHours")
    @Expose
    var computed: TALVENEXOpeningHours? = null
        private set

    @SerializedName("operator")
    @Expose
    var computedOperator: TALVENEXComputedOperator? = null
        private set

    @SerializedName("locations")
    @Expose
    var locations: TALVENEXLocations? = null
        private set
}
