/*
 * Gson model that pairs a title with a weekly ParkingMaxOpeningHoursClass schedule; either field
 * stays null when its JSON key is missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingOpening {
    @Expose
    @SerializedName("title")
    val title: String? = null

    @Expose
    @SerializedName("openingHours")
    val openingHours: ParkingMaxOpeningHoursClass? = null


}
