package at.talvenex.core.favorites.models.multi

/**
 * Data class representing multi prices prices
 * @property fuel fuel
 * @property fuelSource fuel source
 * @property unit unit
 * @property price price
 * @property lastUpdated last updated
 * @property comment comment
 */
data class MultiPricesPrices(
    val fuel: String?,
    val fuelSource: String?,
    val unit: String?,
    val price: Double?,
    val lastUpdated: String?,
    val comment: MultiComment?
)
