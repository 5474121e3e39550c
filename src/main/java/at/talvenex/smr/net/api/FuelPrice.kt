package at.talvenex.smr.net.api

import android.os.Parcelable
import at.talvenex.smr.data.options.FuelType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

/**
 * Only "fuel" is required. A price entry with "fuel" missing or null fails the whole parse, even
 * though every other field may be null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class FuelPrice(
    /**
     * The fuel price
     */
    @Json(name = "price")
    val price: Double?,
    /**
     * The type of fuel this price refers to
     */
    @Json(name = "fuel")
    val fuel: FuelType,
    /**
     * The data source of the price information
     */
    @Json(name = "fuelSource")
    val fuelSource: FuelSource?,
    /**
     * Optional price comments
     */
    @Json(name = "comment")
    val comment: List<Comment>?,
    /**
     * Timestamp of the last price update
     */
    @Json(name = "lastUpdated")
    val lastUpdated: Instant?
) : Parcelable
