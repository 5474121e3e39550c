/*
 * Renders one route section: the departure time, a real-time delay label, the stop name, a
 * platform line, and a detail block chosen by section type. setData fills the header first and
 * then rebuilds uiInfoBlock. Walk sections get a WalkingSectionView. Drive sections get operation
 * warnings followed by a DriveSectionTurnsView. Every other type gets a RideSectionInfoView, then
 * warnings, then a RideSectionStopsView. Each child reports expand or collapse through
 * expandCallback as a copy of the stored sectionData with one flag changed, and setExpansionState
 * pushes a payload's flags down to the child views held in the fields.
 */
package at.talvenex.smr.ui.route.publicTransport

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPublicTransportSectionViewBinding
import at.talvenex.smr.net.model.RouteSectionType
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.ui.route.publicTransport.sections.DriveSectionTurnsView
import at.talvenex.smr.ui.route.publicTransport.sections.RideSectionInfoView
import at.talvenex.smr.ui.route.publicTransport.sections.RideSectionStopsView
import at.talvenex.smr.ui.route.publicTransport.sections.WalkingSectionView
import at.talvenex.smr.util.extensions.formatDelay
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.ColorHelper
import at.talvenex.smr.util.helper.LocalizationHelper
import org.threeten.bp.Duration
import org.threeten.bp.ZoneId

class PublicTransportSectionView : ConstraintLayout {
    companion object {
        const val MAKE_VISIBLE_ANIMATION_DURATION = 500L
    }

    private val viewBinding by viewBinding(ElementPublicTransportSectionViewBinding::inflate)

    /**
     * These references let setExpansionState reach the children that setData created, after they
     * have been added to uiInfoBlock.
     */
    private var rideSectionInfoView: RideSectionInfoView? = null
    private var driveSectionTurnsView: DriveSectionTurnsView? = null
    private var walkingSectionTurnsView: WalkingSectionView? = null
    private var rideSectionStopView: RideSectionStopsView? = null

    /**
     * The child callbacks read this field when they fire, not when they are created, so any flags
     * written later by setExpansionState carry into the copy they pass on.
     */
    private var sectionData: RouteSectionViewData? = null

    /**
     * Receives the section data with exactly one of infoExpanded, stopsExpanded or turnsExpanded
     * replaced by the state a child reported.
     */
    var expandCallback: ((RouteSectionViewData) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    fun setData(data: RouteSectionViewData) {
        sectionData = data

        // The time, delay, stop name and bar tint are set only when the section has a departure.
        data.section.departure?.let { departure ->
            val plannedTime = departure.time?.plannedTime
            // The planned instant is shown as a local time in the device's default zone.
            val scheduledTime =
                plannedTime?.atZone(ZoneId.systemDefault())?.toLocalTime()

            viewBinding.uiTime.text = scheduledTime?.let { LocalizationHelper.getLocalizedTime(it) }

            setCancellationDecoration(data)

            val realTime = departure.time?.realTime
            val realTimeLocalTime = realTime?.atZone(ZoneId.systemDefault())?.toLocalTime()

            // uiArrivalTime shows the departure's real-time value and is visible only when that
            // value exists.
            viewBinding.uiArrivalTime.makeVisibleIfTrue(realTimeLocalTime != null)
            viewBinding.uiArrivalTime.text =
                realTimeLocalTime?.let { LocalizationHelper.getLocalizedTime(it) }

            if (realTime != null && plannedTime != null) {
                // The delay is taken from the full timestamps, e.g. planned 10:00 and real
                // 10:04 give 4 minutes. An early departure gives a negative value.
                val delayMinutes = Duration.between(plannedTime, realTime).toMinutes()
                // The same colour resource tints the delay label and colours the real-time text,
                // so both agree for any given delay.
                val delayColor = ColorHelper.getPublicDelayColor(delayMinutes)

                viewBinding.uiLabel.setLabel(
                    TextPoiLabel(
                        labelText = delayMinutes.formatDelay(context),
                        backgroundDrawableRes = R.drawable.drawable_poi_label_background_brand,
                        textColorRes = R.color.white,
                        backgroundTintRes = delayColor
                    )
                )
                viewBinding.uiLabel.visibility = View.VISIBLE

                viewBinding.uiArrivalTime.setTextColor(
                    ContextCompat.getColor(
                        context,
                        delayColor
                    )
                )
            } else {
                // Without both a planned and a real timestamp, no delay can be computed and the
                // label is hidden.
                viewBinding.uiLabel.visibility = View.GONE
            }

            viewBinding.uiStopName.text = departure.station?.name
            // The bar tint depends on both the section and the transportation mode passed in the
            // view data.
            viewBinding.uiSectionBar.imageTintList =
                ColorStateList.valueOf(data.section.getColor(context, data.transportationMode))
        } ?: run {
            viewBinding.uiStopAdditionalInfo.makeGone()
        }

        // setData can run again on the same view, so old children are removed first; otherwise
        // detail blocks and warnings would pile up.
        viewBinding.uiInfoBlock.removeAllViews()
        // The platform shown for this stop comes from the previous section's arrival; when there
        // is no previous section or no platform, the line is hidden.
        data.prevSection?.formattedArrivalPlatform(context)?.let { platform ->
            viewBinding.uiStopAdditionalInfo.makeVisible()
            viewBinding.uiStopAdditionalInfo.text = platform
        } ?: run {
            viewBinding.uiStopAdditionalInfo.makeGone()
        }

        // The walk branch returns early, so no warnings or stop list are added. The ride
        // references are cleared so setExpansionState no longer calls views that were just removed
        // from the block.
        if (data.section.type == RouteSectionType.WALK) {
            walkingSectionTurnsView = WalkingSectionView(context).apply {
                setData(data)
                expandCallback = { expansionState ->
                    this@PublicTransportSectionView.sectionData?.let {
                        this@PublicTransportSectionView.expandCallback?.invoke(
                            it.copy(turnsExpanded = expansionState)
                        )
                    }
                }
                viewBinding.uiInfoBlock.addView(this)
            }
            rideSectionInfoView = null
            rideSectionStopView = null
            return
        } else if (data.section.type == RouteSectionType.DRIVE) {
            // For drive sections the warnings sit above the turns view. Ride sections place them
            // between the info view and the stops view.
            data.section.operationMessages?.messages?.let { messages ->
                messages.forEach {
                    val warningInfoView = WarningInfoView(context)
                    it.title?.let { title ->
                        warningInfoView.setTitle(title)
                    }
                    warningInfoView.setDescription(it.text)
                    warningInfoView.showSeparator(true)
                    viewBinding.uiInfoBlock.addView(warningInfoView)
                }
            }

            driveSectionTurnsView = DriveSectionTurnsView(context).apply {
                setData(data)
                expandCallback = { expansionState ->
                    this@PublicTransportSectionView.sectionData?.let {
                        this@PublicTransportSectionView.expandCallback?.invoke(it.copy(turnsExpanded = expansionState))
                    }
                }
                viewBinding.uiInfoBlock.addView(this)
            }
            return
        }

        // This is the path for any section type other than WALK and DRIVE.
        rideSectionInfoView = RideSectionInfoView(context).apply {
            setData(data)
            expandCallback = { expansionState ->
                this@PublicTransportSectionView.sectionData?.let {
                    this@PublicTransportSectionView.expandCallback?.invoke(
                        it.copy(infoExpanded = expansionState)
                    )
                }
            }
            viewBinding.uiInfoBlock.addView(this)
        }

        data.section.operationMessages?.messages?.let { messages ->
            messages.forEach {
                val warningInfoView = WarningInfoView(context)
                it.title?.let { title ->
                    warningInfoView.setTitle(title)
                }
                warningInfoView.setDescription(it.text)
                warningInfoView.showSeparator(true)
                viewBinding.uiInfoBlock.addView(warningInfoView)
            }
        }

        // The order of addView calls fixes the order inside uiInfoBlock: info, then warnings, then
        // stops.
        RideSectionStopsView(context).apply {
            setData(data)
            expandCallback = { expansionState ->
                this@PublicTransportSectionView.sectionData?.let {
                    this@PublicTransportSectionView.expandCallback?.invoke(
                        it.copy(stopsExpanded = expansionState)
                    )
                }
            }
            viewBinding.uiInfoBlock.addView(this)
            rideSectionStopView = this
        }
    }

    /**
     * The stored flags are updated before the children so that a later child callback copies the
     * new state. If setData was never called, sectionData stays null, and each child call is
     * skipped when its view is absent. For example, a payload with info true and stops false on a
     * ride section expands the info view and collapses the stop list.
     */
    fun setExpansionState(payload: RouteSectionExpansionPayload) {
        sectionData = sectionData?.copy(
            infoExpanded = payload.infoExpanded,
            stopsExpanded = payload.stopsExpanded,
            turnsExpanded = payload.turnsExpanded
        )

        rideSectionInfoView?.setExpansionState(payload.infoExpanded)
        rideSectionStopView?.setExpansionState(payload.stopsExpanded)
        driveSectionTurnsView?.setExpansionState(payload.turnsExpanded)
        walkingSectionTurnsView?.setExpansionState(payload.turnsExpanded)
    }

    private fun setCancellationDecoration(data: RouteSectionViewData) {
        // A section counts as cancelled when either its departure station or its arrival station
        // is flagged cancelled; a missing station or flag counts as not cancelled.
        val isCancelled = (data.section.arrival?.station?.cancellation?.isCancelled == true) ||
                (data.section.departure?.station?.cancellation?.isCancelled == true)
        val textColor = if (isCancelled) R.color.component_red else R.color.black
        val textColorValue = ContextCompat.getColor(context, textColor)

        viewBinding.uiTime.setTextColor(textColorValue)
        // Setting or clearing only the strike-through bit keeps the other paint flags. Clearing it
        // matters because a view reused after a cancelled section would otherwise keep the line.
        viewBinding.uiTime.paintFlags = if (isCancelled) {
            viewBinding.uiTime.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            viewBinding.uiTime.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        // The stop name shares the time's colour, red when cancelled and black otherwise, but it
        // gets no strike-through.
        viewBinding.uiStopName.setTextColor(textColorValue)
    }
}
