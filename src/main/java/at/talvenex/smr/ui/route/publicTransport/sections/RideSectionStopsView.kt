/*
 * Builds the expandable list of stops for one ride section. setData first applies the expansion
 * state, then clears uiStops and adds one RideSectionStopDetailView per station. Along the way,
 * each station's raw arrival and departure times become StopTimingInfo with a delay in minutes.
 * setExpansionState keeps isExpanded as the last applied state, so the list is animated in or
 * hidden only on a real change. A header click only reports the wanted state through
 * expandCallback; the view changes again only when setExpansionState or setData is called with
 * that state.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRideSectionStopsViewBinding
import at.talvenex.smr.ui.route.publicTransport.RouteSectionViewData
import at.talvenex.smr.util.extensions.animateVisible
import at.talvenex.smr.util.extensions.interruptAnimation
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.toLocalTime
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.logger.loge
import org.threeten.bp.Duration

class RideSectionStopsView(context: Context, attrs: AttributeSet? = null) :  LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementRideSectionStopsViewBinding::inflate)

    /**
     * Holds the last state applied by setExpansionState and starts false, so a first call with
     * false changes no visibility.
     */
    private var isExpanded = false

    /**
     * Receives the requested new state on a header click; the owner must pass it back through
     * setExpansionState or setData for the view to change.
     */
    var expandCallback: ((Boolean) -> Unit)? = null

    fun setData(data: RouteSectionViewData) {
        setExpansionState(data.stopsExpanded)

        // Clearing first makes a repeated setData rebuild the list instead of appending duplicate
        // rows.
        viewBinding.uiStops.removeAllViews()

        data.section.stations?.let { stations ->
            viewBinding.uiStationHeadline.text = context.getString(R.string.public_route_detail_stops_format, stations.size - 1)
            stations.forEachIndexed { index, station ->
                val stopDetailView = RideSectionStopDetailView(context)

                // Index 0 is checked before the last index, so a list with a single station shows
                // that station as TOP.
                val stopPosition = if (index == 0) {
                    StopPosition.TOP
                } else {
                    if (index == stations.lastIndex) {
                        StopPosition.BOTTOM
                    } else {
                        StopPosition.MIDDLE
                    }
                }

                stopDetailView.setData(
                    RideSectionStop(
                        position = stopPosition,
                        name = station.name ?: "",
                        arrivalTime = station.arrival?.let { times ->
                            val realArrivalTime = times.realTime
                            val plannedArrivalTime = times.plannedTime

                            // Arrival needs a planned time: with only a real time, the whole
                            // arrival becomes null and an error is logged.
                            plannedArrivalTime?.let {
                                val delay = if (realArrivalTime != null) {
                                    // The delay is measured from planned to real time. Planned
                                    // 10:00 and real 10:03 give 3 minutes, while an early real
                                    // time gives a negative value. toMinutes drops leftover
                                    // seconds, so 90 seconds gives 1.
                                    Duration.between(it, realArrivalTime)
                                } else {
                                    null
                                }

                                StopTimingInfo(
                                    originalTime = it.toLocalTime(),
                                    realTime = realArrivalTime?.toLocalTime(),
                                    delayInM = delay?.toMinutes()
                                )
                            } ?: kotlin.run {
                                loge("error: no planned time for arrival")
                                null
                            }
                        },
                        departureTime = station.departure?.let { times ->
                            val plannedDepartureTime = times.plannedTime
                            val realDepartureTime = times.realTime

                            // Departure is more lenient than arrival: when only one time is known,
                            // that time is shown as originalTime with no real time or delay, so
                            // the detail view hides its real-time label.
                            if (plannedDepartureTime != null && realDepartureTime != null) {
                                val delay = Duration.between(plannedDepartureTime, realDepartureTime)


                                StopTimingInfo(
                                    originalTime = plannedDepartureTime.toLocalTime(),
                                    realTime = realDepartureTime.toLocalTime(),
                                    delayInM = delay.toMinutes()
                                )

                            } else if (realDepartureTime != null ) {
                                //planned time is null
                                StopTimingInfo(
                                    originalTime = realDepartureTime.toLocalTime(),
                                )

                            } else if (plannedDepartureTime != null ) {
                                //real is null
                                StopTimingInfo(
                                    originalTime = plannedDepartureTime.toLocalTime(),
                                )
                            } else {
                                // A null departure hides the whole departure block in the detail
                                // view.
                                loge("error: no planned and real time for departure")
                                null
                            }

                        },
                        cancellation = station.cancellation
                    )
                )

                // Rows are appended to uiStops, which is cleared at the start of setData.
                viewBinding.uiStops.addView(stopDetailView)
            }
        }
    }

    fun setExpansionState(expanded: Boolean) {
        // The chevron is turned 180 degrees while the list is expanded.
        viewBinding.uiChevron.rotation = if (expanded) 180f else 0f

        // The listener is replaced on each call and captures this call's expanded value, so a
        // click always asks for the opposite of the last applied state.
        viewBinding.uiHeader.setOnClickListener {
            expandCallback?.invoke(!expanded)
        }

        // Visibility changes only on a transition, and any running animation is interrupted first,
        // so repeated calls with the same state neither restart the animation nor flicker.
        if (expanded && !isExpanded) {
            viewBinding.uiStops.interruptAnimation()
            viewBinding.uiStops.animateVisible(500)

            viewBinding.uiStopsSeparator.root.interruptAnimation()
            viewBinding.uiStopsSeparator.root.animateVisible(500)
        } else if (!expanded && isExpanded) {
            viewBinding.uiStops.interruptAnimation()
            viewBinding.uiStops.makeGone()

            viewBinding.uiStopsSeparator.root.interruptAnimation()
            viewBinding.uiStopsSeparator.root.makeGone()
        }


        // This is updated last so the comparisons above still see the previous state.
        this.isExpanded = expanded
    }

}
