/*
 * Pairs a title with weekday ranges; the same openingHours key in TALVENEXSitesComputed maps to
 * TALVENEXOpeningHours, which has a different shape.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXOpening {
    @SerializedName("openingHours")
    @Expose
    var openingHours: TALVENEXMaxOpeningHoursClass? = null
        private set

    @SerializedName("title")
    @Expose
    var title: String? = null
        private set
}
