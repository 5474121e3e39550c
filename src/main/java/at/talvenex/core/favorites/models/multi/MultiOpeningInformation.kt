package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Computed opening state of a favorite POI; a counter is null when the response leaves it out.
 */
data class MultiOpeningInformation(
    @SerializedName("minutesLeftOpen")
    var minutesLeftOpen: Int? = null,
    @SerializedName("minutesLeftClosed")
    var minutesLeftClosed: Int? = null
)
