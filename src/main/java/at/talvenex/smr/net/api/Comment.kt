/*
 * Carries one comment's language, MIME type and text, each of which may be null, as a data class
 * that maps to JSON and is Parcelable.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Suppress("MagicNumber")
@Parcelize
data class Comment(
    @Json(name = "lang")            val lang:Language?,
    @Json(name = "mimetype")       val mimetype:Mimetype?,
    @Json(name = "content")        val content:String?
) : Parcelable
