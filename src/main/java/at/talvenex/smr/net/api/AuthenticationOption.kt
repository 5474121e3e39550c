/*
 * Holds one authentication method from JSON, whether it is available, and optional comments. Moshi
 * reads it and Parcelize lets Android pass it between components.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
@JsonClass(generateAdapter = true)
data class AuthenticationOption(
    @Json(name = "type") val type: AuthenticationMethod,
    @Json(name = "isAvailable") val isAvailable: Boolean,
    @Json(name = "comment") val comment: List<Comment>?,
) : Parcelable
