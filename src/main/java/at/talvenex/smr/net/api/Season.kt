/*
 * Holds a season's id, name, from/to strings and nowValid flag, mapped from JSON by Moshi and
 * parcelable between Android components; only from and to must be non-null.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Season(
  @Json(name = "id") val id: String?,
  @Json(name = "name") val name: String?,
  @Json(name = "from") val from: String,
  @Json(name = "to") val to: String,
  @Json(name = "nowValid") val nowValid: Boolean?
) : Parcelable
