/*
 * Describes one stop of a route as read from JSON: its name, arrival and departure timing,
 * position, actual and planned platform, and cancellation details. It is Parcelable, so it can
 * travel in a Bundle or Intent. formattedPlatform turns the platform fields into a styled label,
 * resolving the text and colors through the given Context.
 */
package at.talvenex.smr.net.model

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Station(
    @Json(name = "name")
    val name: String?,
    @Json(name = "arrivalTime")
    val arrival: RealTimeData?,
    @Json(name = "departureTime")
    val departure: RealTimeData?,
    @Json(name = "coordinate")
    val coordinate: LocationWrapper?,
    @Json(name = "platform")
    val platform: String?,
    @Json(name = "plannedPlatform")
    val plannedPlatform: String?,
    @Json(name = "cancellation")
    val cancellation: RouteCancellation?,
) : Parcelable {

    /**
     * Shows the actual platform if present and otherwise the planned one, formatted through a
     * string resource. For example, platform "3" with plannedPlatform "5" gives the label for "3"
     * in red.
     */
    fun formattedPlatform(context: Context): SpannableStringBuilder? {
        if (platform == null && plannedPlatform == null) {
            return null
        }

        val formattedBuilder = SpannableStringBuilder()

        // If the current platform differs from the planned platform, we highlight that to the user
        val color: Int = if (platform != null && plannedPlatform != null && platform != plannedPlatform) {
            R.color.component_red
        } else {
            R.color.typography_secondary
        }

        (platform ?: plannedPlatform)?.let {
            val spanColor = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    color
                )
            )

            // The span covers only the appended label, so the whole label takes the chosen color.
            formattedBuilder.append(
                context.getString(
                    R.string.public_route_detail_platform_format,
                    it
                ),
                spanColor,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return formattedBuilder
        } ?: return null
    }
}
