/*
 * Maps a JSON object with keys for each weekday and for holidays to lists of opening-hour entries.
 * Each day defaults to an empty mutable list, so Gson leaves a key that is missing from the JSON
 * as an empty list rather than null.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class MaxOpeningHours(
    @SerializedName("monday")
    var monday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("tuesday")
    var tuesday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("wednesday")
    var wednesday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("thursday")
    var thursday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("friday")
    var friday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("saturday")
    var saturday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("sunday")
    var sunday: ArrayList<MultiOpeningHours> = arrayListOf(),
    @SerializedName("holiday")
    var holiday: ArrayList<MultiOpeningHours> = arrayListOf()
)
