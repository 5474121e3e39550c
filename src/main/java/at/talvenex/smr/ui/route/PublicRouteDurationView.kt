/*
 * Shows a public transport trip as a duration line, a departure-to-arrival time line and an
 * optional date. setDuration is the single entry point: it writes the duration and styles it for
 * cancellation, then builds the time line in setTimePeriod and shows or hides the date row. Each
 * call sets every part, so a reused instance carries nothing over from an earlier trip. Times and
 * the date use the device's default time zone.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPublicTransportRouteDurationViewBinding
import at.talvenex.smr.util.extensions.formatDelay
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.ColorHelper
import at.talvenex.smr.util.helper.LocalizationHelper
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

class PublicRouteDurationView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding: ElementPublicTransportRouteDurationViewBinding by viewBinding(
        ElementPublicTransportRouteDurationViewBinding::inflate
    )

    init {
        // Asks for match-parent width and height.
        rootView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
        )
    }

    // Presentation

    fun setDuration(
        duration: Long,
        departure: Instant,
        arrival: Instant,
        departureDelay: Long?,
        arrivalDelay: Long?,
        showDate: Boolean = false,
        isCancelled: Boolean = false
    ) {
        viewBinding.uiDurationTv.text =
            LocalizationHelper.getLocalizedDuration(
                context,
                duration
            )

        // Cancelled trips show the duration in red, others in black.
        viewBinding.uiDurationTv.setTextColor(
            ContextCompat.getColor(
                context,
                if (isCancelled) {
                    R.color.component_red
                } else {
                    R.color.black
                }
            )
        )

        // The strike flag is cleared explicitly in the else branch because paint flags persist on
        // the TextView between calls.
        viewBinding.uiDurationTv.paintFlags = if (isCancelled) {
            viewBinding.uiDurationTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            viewBinding.uiDurationTv.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        setTimePeriod(
            departure, arrival, departureDelay, arrivalDelay
        )

        if (showDate) {
            showDate(departure)
        } else {
            hideDate()
        }
    }

    /**
     * Joins departure time, optional departure delay, separator, arrival time and optional arrival
     * delay into one spannable; a null delay adds no text at all.
     */
    private fun setTimePeriod(
        departure: Instant, arrival: Instant,
        departureDelay: Long?, arrivalDelay: Long?
    ) {
        val spannableString = SpannableStringBuilder()
        // Conversion uses the system zone, and only the time of day is kept for this line.
        val departureLocalTime =
            departure.atZone(ZoneId.systemDefault()).toLocalTime()
        val arrivalLocalTime =
            arrival.atZone(ZoneId.systemDefault()).toLocalTime()

        spannableString.append(
            LocalizationHelper.getLocalizedTime(
                departureLocalTime
            )
        )

        // ColorHelper picks the color from the delay value itself, so departure and arrival delays
        // can differ in color.
        if (departureDelay != null) {
            val delayColor =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        ColorHelper.getPublicDelayColor(departureDelay)
                    )
                )
            // Start is taken before appending so the span covers only the delay text; for example,
            // a 5-character departure time gives start 5, and a 3-character delay text ends the
            // span at 8.
            val start = spannableString.length
            spannableString.append(departureDelay.formatDelay(context))
            // The exclusive end keeps the separator appended next from taking on the delay color.
            spannableString.setSpan(
                delayColor,
                start,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        spannableString.append(context.getString(R.string.time_from_to_separator))
        spannableString.append(
            LocalizationHelper.getLocalizedTime(
                arrivalLocalTime
            )
        )

        if (arrivalDelay != null) {
            val delayColor =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        ColorHelper.getPublicDelayColor(arrivalDelay)
                    )
                )
            // Same span handling as the departure delay, starting right after the arrival time.
            val start = spannableString.length
            spannableString.append(arrivalDelay.formatDelay(context))
            spannableString.setSpan(
                delayColor,
                start,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        viewBinding.uiTimePeriodTv.text = spannableString
    }

    /**
     * The date comes from the departure only, in the system zone, so a trip past midnight shows
     * its start date.
     */
    private fun showDate(departure: Instant) {
        viewBinding.uiDateTv.makeVisible()
        viewBinding.uiDateSeparator.makeVisible()

        viewBinding.uiDateTv.text = LocalizationHelper.getLocalizedDate(
            departure.atZone(ZoneId.systemDefault()).toLocalDate()
        )
    }

    /**
     * Gone rather than invisible, so the hidden date row takes no space.
     */
    private fun hideDate() {
        viewBinding.uiDateTv.makeGone()
        viewBinding.uiDateSeparator.makeGone()
    }
}
