/*
 * Holds the opening hours for each weekday plus a holiday entry, each as a nullable list of
 * OpeningHour so that a day may have several entries or none at all, and can be written into
 * Parcels.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A null list and an empty list are separate values here, so code that reads a day must handle
 * both.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class WeekOpeningHours(
    @Json(name = "monday")
    val monday: List<OpeningHour>?,
    @Json(name = "tuesday")
    val tuesday: List<OpeningHour>?,
    @Json(name = "wednesday")
    val wednesday: List<OpeningHour>?,
    @Json(name = "thursday")
    val thursday: List<OpeningHour>?,
    @Json(name = "friday")
    val friday: List<OpeningHour>?,
    @Json(name = "saturday")
    val saturday: List<OpeningHour>?,
    @Json(name = "sunday")
    val sunday: List<OpeningHour>?,
    @Json(name = "holiday")
    val holiday: List<OpeningHour>?
) : Parcelable
