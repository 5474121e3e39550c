/*
 * Describes a short-term parking group read from JSON by Gson: categories, prices, an
 * opening-hours limit and a maximum duration.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Missing lists stay empty and missing maxOpeningHours gets a fresh default instance instead of
 * null.
 */
data class MultiShorttermparking(
    @SerializedName("categories") var categories: ArrayList<String> = ArrayList(),
    @SerializedName("groupName") var groupName: String? = null,
    @SerializedName("prices") var prices: ArrayList<MultiPrices> = ArrayList(),
    @SerializedName("maxOpeningHours") var maxOpeningHours: MaxOpeningHours? = MaxOpeningHours(),
    @SerializedName("maxDuration") var maxDuration: Int? = null
)
