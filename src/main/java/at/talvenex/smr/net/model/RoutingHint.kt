package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Describes a routing hint for a specific country.
 *
 * @property countryCode The country code this hint applies to
 * @property entries A list of routing hints specific to this country
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class RoutingHint(
    val countryCode: String?,
    val entries: List<RoutingHintEntry>?
) : Parcelable
