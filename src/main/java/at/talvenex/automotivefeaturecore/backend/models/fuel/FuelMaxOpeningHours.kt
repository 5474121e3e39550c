/*
 * Gson model of weekly opening hours: each weekday and a holiday entry map to a list of from/to
 * intervals, so one day can hold several separate openings. A key missing from the JSON keeps its
 * empty default list.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.SerializedName

data class FuelMaxOpeningHours(
    @SerializedName("monday")
    var monday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("tuesday")
    var tuesday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("wednesday")
    var wednesday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("thursday")
    var thursday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("friday")
    var friday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("saturday")
    var saturday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("sunday")
    var sunday: ArrayList<FuelMultiOpeningHours> = ArrayList(),
    @SerializedName("holiday")
    var holiday: ArrayList<FuelMultiOpeningHours> = ArrayList()
)
