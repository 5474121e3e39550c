/*
 * Holds a route's geometry, duration and distance as a JSON- and Parcelable-ready snapshot, tagged
 * with an application name that defaults to SMR.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class FavoriteRouteSnapshot(
    @Json(name = "application") val application: String = "SMR",
    @Json(name = "linestring") val linestring: LineString?,
    @Json(name = "duration") val duration: Int?,
    @Json(name = "distance") val distance: Double?,
) : Parcelable
