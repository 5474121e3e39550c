/*
 * Parcelable Moshi model of an environmental zone that is parsed from JSON and can be passed
 * between Android components.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EnvironmentalZone(
        @Json(name = "id")
        val id: String,
        @Json(name = "name")
        val name: String?,
        @Json(name = "country")
        val country: String?,
        @Json(name = "pollutantCategory")
        val pollutantCategory: Int?,
        @Json(name = "url")
        val url: String?
) : Parcelable
