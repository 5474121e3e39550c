/*
 * Carries an optional title, language, mimetype and list of content strings, all nullable, and is
 * Parcelable so it can be written into a Parcel.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Text(
  @Json(name = "title")
  val title: String?,
  @Json(name = "lang")
  val lang: Language?,
  @Json(name = "mimetype")
  val mimetype: Mimetype?,
  @Json(name = "content")
  val content: List<String>?
) : Parcelable
