/*
 * A parcelable name entry that pairs a NameType with its text, read from the JSON keys type and
 * value by a generated adapter.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PoiNameData(
    @Json(name = "type")
    val type: NameType,
    @Json(name = "value")
    val value: String
) : Parcelable
