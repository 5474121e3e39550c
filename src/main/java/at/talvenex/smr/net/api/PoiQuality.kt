/*
 * Carries one JSON-mapped manuallyApproved flag and is Parcelable, so it can be passed through
 * Android bundles.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PoiQuality(
    @Json(name = "manuallyApproved")
    val manuallyApproved: Boolean,
) : Parcelable
