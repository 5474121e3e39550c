package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Fuel section of the type-specific attributes: the price lists, empty when the key is missing.
 */
data class MultiFuel(
    @SerializedName("prices")
    var prices: ArrayList<MultiPrices> = arrayListOf()
)
