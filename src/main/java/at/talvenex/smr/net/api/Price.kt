/*
 * Parcelable price entry for JSON; type, freeMinutes and comment default to null, while vehicle,
 * unit and price have no defaults and must be given.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Price(
    @Json(name = "vehicle") val vehicle: Vehicle?,
    @Json(name = "type") val type: PriceType? = null,
    @Json(name = "unit") val unit: PriceUnit?,
    @Json(name = "price") val price: Double?,
    @Json(name = "freeMinutes") val freeMinutes: Double? = null,
    @Json(name = "comment") val comment: List<Comment>? = null
) : Parcelable
