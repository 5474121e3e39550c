/*
 * Holds a ticket's provider, connection and url as nullable strings, with JSON keys matching the
 * property names.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Ticket(
    val provider: String?,
    val connection: String?,
    val url: String?
) : Parcelable
