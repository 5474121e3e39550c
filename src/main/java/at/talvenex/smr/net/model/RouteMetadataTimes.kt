/*
 * Pairs required departure data with optional arrival data; RouteMetadata reads it from its "time"
 * key and Parcelize makes it Parcelable.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class RouteMetadataTimes(
    @Json(name="arrival")
    val arrival: RealTimeData?,
    @Json(name="departure")
    val departure: RealTimeData
) : Parcelable
