/*
 * Shows the chosen route time and its label in a bar, along with an indicator dot that marks
 * changed filters. Taps on the options button and the time area are forwarded to caller-assigned
 * lambdas. Those click listeners are attached only inside setTimeInfo, so taps do nothing until
 * setTimeInfo has been called at least once.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementTransportationFilterbarBinding
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper

class TransportationFilterBar(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementTransportationFilterbarBinding::inflate)

    var onOptionsClick: (() -> Unit)? = null
    var onTimeClick: (() -> Unit)? = null

    fun setTimeInfo(timeInfo: TimeSelectionData) {
        viewBinding.uiStartTimeTv.text = LocalizationHelper.getLocalizedDateTime(context, timeInfo.time)

        // Pedestrian arrival uses its own label text
        val timeLabel: String = if (timeInfo.transportationMode == TransportationMode.PEDESTRIAN && timeInfo.mode == RouteTimeMode.ARRIVAL) {
            context.getString(R.string.adjustTime_route_arrival_pedestrian) + ":"
        } else {
            // All other combinations use the text resource of the selected time mode, followed by
            // a colon.
            timeInfo.mode?.textRes?.let { context.getString(it) } + ":"
        }
        viewBinding.uiTimeLabel.text = timeLabel

        // The listener reads onOptionsClick when it is clicked, so assigning a new lambda later
        // still takes effect.
        viewBinding.uiOptions.setOnClickListener {
            onOptionsClick?.invoke()
        }

        viewBinding.uiTimeSelectorHolder.setOnClickListener {
            onTimeClick?.invoke()
        }
    }

    fun setChangesRedDotVisibility(isVisible: Boolean) {
        // INVISIBLE keeps the dot's space in the layout, so the bar does not shift when the dot is
        // toggled.
        viewBinding.uiChangeIndicator.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }
}
