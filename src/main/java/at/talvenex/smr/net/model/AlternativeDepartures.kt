/*
 * Carries a count of alternative departures with minimum and maximum interval frequencies, read
 * from JSON and passable as a Parcelable; missing values default to 0.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class AlternativeDepartures(

    @Json(name = "alternativesCount")
    val alternativesCount: Int = 0,

    @Json(name = "minIntervalFrequency")
    val minFrequency: Int = 0,

    @Json(name = "maxIntervalFrequency")
    val maxFrequency: Int = 0,

) : Parcelable
