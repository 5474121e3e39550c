/*
 * Moshi- and Parcelable-ready opening period: optional season, title and comments around a
 * required set of week hours, which isValid checks for content.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Opening(
    @Json(name = "season") val season: Season?,
    @Json(name = "title") val title: String?,
    @Json(name = "openingHours") val openingHours: WeekOpeningHours,
    @Json(name = "comment") val comment: List<Comment>? = null
) : Parcelable {
    /**
     * True once any of the seven weekdays or the holiday entry is non-null and non-empty; a week
     * where all eight are null or empty gives false.
     */
    fun isValid(): Boolean {
        return listOf(
            openingHours::monday,
            openingHours::tuesday,
            openingHours::wednesday,
            openingHours::thursday,
            openingHours::friday,
            openingHours::saturday,
            openingHours::sunday,
            openingHours::holiday
        )
            .map { it.get() }
            .any { !it.isNullOrEmpty() }
    }
}
