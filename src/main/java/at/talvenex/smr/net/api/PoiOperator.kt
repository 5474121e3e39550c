/*
 * Parcelable operator details read by a generated adapter. Every field is nullable, so any key may
 * be absent or null without causing parsing to fail.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PoiOperator(
    @Json(name = "companyName")
    val companyName: String?,
    @Json(name = "branchName")
    val branchName: String?,
    @Json(name = "phone")
    val phone: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "texts")
    val texts: List<Text>?,
    @Json(name = "comment")
    val comment: List<Comment>?
) : Parcelable
