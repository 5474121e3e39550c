package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Data class representing multi prices
 * @property season season
 * @property prices prices
 */
data class MultiPrices(
    @SerializedName("season")
    var season: MultiSeason? = MultiSeason(),
    @SerializedName("prices")
    var prices: ArrayList<MultiPricesPrices> = arrayListOf()
)
