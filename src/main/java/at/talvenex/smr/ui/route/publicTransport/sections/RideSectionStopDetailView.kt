/*
 * Renders one stop of a ride section as a row with the station name, a departure block, an arrival
 * block and upper and lower connector bars. setData drives everything. It first picks which bars
 * show from the stop's position, then fills each time block. A block is hidden when its time is
 * null, and its real-time label is hidden when no real time is known. A cancellation turns every
 * shown time red and struck through; otherwise a real time is coloured by its delay through
 * getTextColor.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRideStopDetailViewBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.ColorHelper
import at.talvenex.smr.util.helper.LocalizationHelper

class RideSectionStopDetailView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementRideStopDetailViewBinding::inflate)

    /**
     * Every visibility and paint-flag state is set in both branches, so calling setData again on
     * the same view replaces the earlier stop's look instead of keeping parts of it.
     */
    fun setData(data: RideSectionStop) {
       adaptToPosition(data.position)
        viewBinding.uiStationNameTv.text = data.name

        data.departureTime?.let { times ->
            viewBinding.uiDepartureTime.makeVisible()

            viewBinding.uiOriginalDeparture.text = LocalizationHelper.getLocalizedTime(times.originalTime)
            // No delay is passed here, so a planned time is red when cancelled and
            // typography_secondary otherwise.
            viewBinding.uiOriginalDeparture.setTextColor(getTextColor(data.cancellation?.isCancelled == true))

            viewBinding.uiOriginalDeparture.apply {
                // The strike-through flag is ORed in on cancellation and masked out otherwise,
                // which leaves the text's other paint flags as they were.
                paintFlags = if (data.cancellation?.isCancelled == true) {
                    paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }

            times.realTime?.let { realTime ->
                viewBinding.uiRealDeparture.makeVisible()
                viewBinding.uiRealDeparture.text = LocalizationHelper.getLocalizedTime(realTime)
                // A missing delay becomes 0, so a real time that is not cancelled always gets a
                // ColorHelper delay colour; for example, delayInM 3 passes 3.
                viewBinding.uiRealDeparture.setTextColor(getTextColor(data.cancellation?.isCancelled == true, times.delayInM ?: 0))

                viewBinding.uiRealDeparture.apply {
                    paintFlags = if (data.cancellation?.isCancelled == true) {
                        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                }
            } ?: run {
                viewBinding.uiRealDeparture.makeGone()
            }
        } ?: run {
            viewBinding.uiDepartureTime.makeGone()
        }

        // Arrival follows the same rules as departure above, using its own views.
        data.arrivalTime?.let { times ->
            viewBinding.uiArrivalTime.makeVisible()

            viewBinding.uiOriginalArrival.text = LocalizationHelper.getLocalizedTime(times.originalTime)
            viewBinding.uiOriginalArrival.setTextColor(getTextColor(data.cancellation?.isCancelled == true))

            viewBinding.uiOriginalArrival.apply {
                paintFlags = if (data.cancellation?.isCancelled == true) {
                    paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }

            times.realTime?.let { realTime ->
                viewBinding.uiRealArrival.makeVisible()
                viewBinding.uiRealArrival.text = LocalizationHelper.getLocalizedTime(realTime)
                viewBinding.uiRealArrival.setTextColor(getTextColor(data.cancellation?.isCancelled == true, times.delayInM ?: 0))

                viewBinding.uiRealArrival.apply {
                    paintFlags = if (data.cancellation?.isCancelled == true) {
                        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                }
            } ?: run {
                viewBinding.uiRealArrival.makeGone()
            }
        } ?: run {
            viewBinding.uiArrivalTime.makeGone()
        }
    }

    /**
     * Cancellation wins over any delay. The chosen colour resource is resolved through the view's
     * context and wrapped as a ColorStateList so it can go straight to setTextColor.
     */
    private fun getTextColor(isCancelled: Boolean, delayInM: Long? = null):ColorStateList {
        val color = if (isCancelled) {
            R.color.component_red
        } else {
            delayInM?.let { ColorHelper.getDelayColor(it) } ?: run { R.color.typography_secondary }
        }
        return ColorStateList.valueOf(ContextCompat.getColor(context, color))
    }

    /**
     * TOP drops the upper bar and BOTTOM drops the lower one, so no bar leads past the first or
     * last stop in the list.
     */
    private fun adaptToPosition(position: StopPosition) {
        when (position) {
            StopPosition.TOP -> {
                viewBinding.uiUpperStationBar.makeGone()
                viewBinding.uiLowerStationBar.makeVisible()
            }
            StopPosition.MIDDLE -> {
                viewBinding.uiUpperStationBar.makeVisible()
                viewBinding.uiLowerStationBar.makeVisible()
            }
            StopPosition.BOTTOM -> {
                viewBinding.uiUpperStationBar.makeVisible()
                viewBinding.uiLowerStationBar.makeGone()
            }
        }
    }



}
