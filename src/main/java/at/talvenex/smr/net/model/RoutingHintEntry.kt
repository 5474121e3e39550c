package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Describes a routing hint entry for route planning scenarios.
 *
 * @property roadNames A list of road names the hint refers to
 * @property text A human-readable description describing the actual hint
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class RoutingHintEntry(
    val roadNames: List<String>?,
    val text: String?
) : Parcelable
