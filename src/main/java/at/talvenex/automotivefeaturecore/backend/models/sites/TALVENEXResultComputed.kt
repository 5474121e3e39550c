/*
 * Computed values for one result: display name and address, distance, import time, opening hours
 * and live opening state. The setters are public, so code may overwrite these values after
 * parsing.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXResultComputed {
    @SerializedName("displayAddress")
    @Expose
    var displayAddress: TALVENEXAddress? = null

    @SerializedName("displayName")
    @Expose
    var displayName: String? = null

    /**
     * A Double, so JSON numbers with fractions load unchanged.
     */
    @SerializedName("distanceToUserCoordinates")
    @Expose
    var distanceToUserCoordinates: Double? = null

    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null

    @SerializedName("maxOpeningHours")
    @Expose
    var maxOpeningHours: TALVENEXMaxOpeningHoursClass? = null

    @SerializedName("openingInformation")
    @Expose
    var openingInformation: TALVENEXOpeningInformation? = null
}
