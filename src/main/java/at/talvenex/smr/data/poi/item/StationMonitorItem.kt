/*
 * Holds one row of a station monitor and turns it into display pieces: a transport drawable, a
 * line with relative time and platform, colored operation message text, and flags for whether the
 * cancellation or operation sections can expand. Time info uses the real time when it is known and
 * the planned time otherwise. It converts that time to the system zone's local time and compares
 * it with the current moment. The two expansion flags are declared in the body, so they live
 * outside the constructor data.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.MeansOfTransport
import at.talvenex.smr.net.api.StationMonitoringType
import at.talvenex.smr.net.model.OperationMessages
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.helper.LocalizationHelper
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

data class StationMonitorItem(
    override val id: String,
    val monitoringType: StationMonitoringType,
    val destinationName: String,
    val transportType: MeansOfTransport,
    val iconText: String?,
    val hexColor: String?,
    val plannedTime: Instant?,
    val realTime: Instant?,
    val plannedPlatform: String?,
    val platform: String?,
    val accessible: Boolean,
    val cancellation: Cancellation?,
    val operationMessages: OperationMessages?
) : PublicTransportStopItem {

    /**
     * Body properties are ignored by equals, hashCode and copy, so a copied item starts with both
     * sections collapsed.
     */
    var isCancellationExpanded = false
    var isOperationExpanded = false

    /**
     * The conversion uses ZoneId.systemDefault() on every read, so the result follows the device's
     * current zone.
     */
    val realLocalDateTime: LocalDateTime?
        get() = realTime?.atZone(ZoneId.systemDefault())?.toLocalDateTime()
    val plannedLocalDateTime: LocalDateTime?
        get() = plannedTime?.atZone(ZoneId.systemDefault())?.toLocalDateTime()

    /**
     * Any transport type not listed falls to the else branch and yields null.
     */
    val transportationIcon: Int?
        @DrawableRes get() = when (transportType) {
            MeansOfTransport.TRAIN,
            MeansOfTransport.URBAN_RAILWAY,
            MeansOfTransport.UNDERGROUND_RAILWAY,
            MeansOfTransport.CITY_RAILWAY,
            MeansOfTransport.CABLE_COG_RAILWAY -> R.drawable.ic_segment_train_black_secondary

            MeansOfTransport.TRAM -> R.drawable.ic_segment_tram_black_secondary
            MeansOfTransport.EXPRESS_BUS,
            MeansOfTransport.REGIONAL_BUS,
            MeansOfTransport.CITY_BUS,
            MeansOfTransport.CALL_PICKUP_TAXI_BUS -> R.drawable.ic_segment_bus_black_secondary

            MeansOfTransport.SHIP -> R.drawable.ic_poi_ship
            else -> null
        }

    /**
     * Time info comes before platform info, and any part that is null is dropped by listOfNotNull
     * before the list is turned into a spannable.
     */
    fun getAdditionalInfo(context: Context): SpannableStringBuilder? {
        return listOfNotNull(getAdditionalTimeInfo(context), getPlatformInfo(context)).additionalInfoToSpannable(context)
    }

    // A platform differing from the planned one is shown in red
    private fun getPlatformInfo(context: Context): AdditionalInfoText? {
        val plannedPlatform = plannedPlatform
        return when {
            // When both platforms are known, the actual one is shown; for example, planned "3" and
            // actual "5" shows "5" in red, while equal values use the secondary color.
            plannedPlatform != null && platform != null -> AdditionalInfoText(
                text = context.getString(R.string.poi_detail_publicTransportStation_platform_format, platform),
                colorRes = if (platform == plannedPlatform) R.color.typography_secondary else R.color.component_red
            )

            // When only one platform is known, the actual one is preferred, and it is shown in the
            // secondary color because there is nothing to compare it with.
            platform != null || plannedPlatform != null -> AdditionalInfoText(
                text = context.getString(R.string.poi_detail_publicTransportStation_platform_format, platform ?: plannedPlatform),
                colorRes = R.color.typography_secondary
            )

            else -> null
        }
    }

    fun getAdditionalTimeInfo(context: Context): AdditionalInfoText? {
        // If both the real and planned times are null, no time info is produced.
        return (realLocalDateTime ?: plannedLocalDateTime)?.let { date ->
            val duration = Duration.between(LocalDateTime.now(), date)

            return@let duration?.let {
                // absolute number of minutes; the sign selects past or future wording
                val durationInMinutes = it.toMinutes().run {
                    // toMinutes truncates toward zero, and a negative count is negated; for
                    // example, 3.5 minutes in the past gives -3, which becomes 3.
                    takeIf { !duration.isNegative }
                        ?: (this * -1)
                }
                AdditionalInfoText(
                    text =
                    context.getString(
                        when {
                            // Any gap under one full minute, such as 40 seconds ahead or behind,
                            // truncates to 0 and uses the "now" wording.
                            durationInMinutes == 0L -> R.string.formatter_relativeTime_now_format
                            duration.isNegative -> R.string.formatter_relativeTime_past_format
                            else -> R.string.formatter_relativeTime_future_format
                        },
                        LocalizationHelper.getLocalizedDuration(context, durationInMinutes, LocalizationHelper.DurationFormat.MEDIUM)
                    )
                )
            }
        }
    }

    /**
     * The result is an empty builder when there are no messages, and messages are appended with no
     * separator, so each title directly follows the previous message's text.
     */
    fun getOperationMessage(context: Context) = SpannableStringBuilder().apply {
        operationMessages?.messages?.forEach { message ->

            val spannable = SpannableStringBuilder(message.title).apply {
                // offset marks where the title ends, so the second span covers only the newline
                // and the message text, not the red title.
                val offset = length
                setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.component_red)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append("\n")
                append(message.text)
                setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.typography_secondary)), offset, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(spannable)
        }
    }

    /**
     * Both a cancelled state and a non-blank message text are required; a null cancellation gives
     * false.
     */
    fun isCancellationExpandable(): Boolean {
        return cancellation?.isCancelled == true
                && !cancellation.operationMessage?.text.isNullOrBlank()
    }

    fun isOperationExpandable() : Boolean {
        // Returns true when at least one message has non-blank text; null operationMessages or a
        // null messages list gives false.
        return operationMessages?.messages?.count { it.text.isNotBlank() }?.let { it > 0 } == true
    }

}
