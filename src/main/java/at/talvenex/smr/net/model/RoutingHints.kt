/*
 * Holds the nullable list of per-country routing hints, parcelable and JSON-mapped.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RoutingHints(
    val hints: List<RoutingHint>?
) : Parcelable
