/*
 * Enum of parking price modes, read from JSON as "hourly" or "monthly", each mapped to a
 * PriceUnit.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.net.api.PriceUnit
import com.squareup.moshi.Json

enum class ParkingPriceMode {
    @Json(name = "hourly")
    HOURLY,

    @Json(name = "monthly")
    MONTHLY;

    internal val parkingPriceUnit: PriceUnit
        get() = when (this) {
            HOURLY -> PriceUnit.PER_HOUR
            MONTHLY -> PriceUnit.PER_MONTH
        }
}
