/*
 * Carries three optional building figures read from JSON. Each one is null when its key is missing
 * or null, and the object is Parcelable.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Building(
    @Json(name = "length")
    val length: Long?,
    @Json(name = "pipes")
    val pipes: Int?,
    @Json(name = "year")
    val year: Int?,
) : Parcelable
