/*
 * Holds journey and driving distances and durations as Long values plus an optional CO2 Double.
 * Moshi maps the JSON key CO2emissions onto co2emissions, and Parcelize makes it Parcelable.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class RouteMetrics(
    @Json(name="journeyDistance")
    val journeyDistance: Long,
    @Json(name="drivingDistance")
    val drivingDistance: Long,
    @Json(name="journeyDuration")
    val journeyDuration: Long,
    @Json(name="drivingDuration")
    val drivingDuration: Long,
    @Json(name="CO2emissions")
    val co2emissions: Double?
) : Parcelable
