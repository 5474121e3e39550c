/*
 * Moshi-parsed Parcelable model that holds a route's integer saving, so it can be passed in
 * Android bundles.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EcoRoute(
        @Json(name = "saving")
        val saving: Int
) : Parcelable
