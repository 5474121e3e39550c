package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * One opening period of a day; times stay raw strings, null when the key is missing.
 */
data class MultiOpeningHours(
    @SerializedName("from")
    var from: String? = null,
    @SerializedName("to")
    var to: String? = null
)
