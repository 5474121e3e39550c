/*
 * Holds a picture's id, source, text and URL from JSON, all nullable, and is parcelable for
 * passing between Android components.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Picture(
    @Json(name = "id") val id: String?,
    @Json(name = "source") val source: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "url") val url: String?
) : Parcelable
