/*
 * Shows a route section header with an expandable list of turn rows built from
 * DriveSectionTurnDetailView. setData rebuilds the rows, applies the requested expansion state,
 * and sets headline and icon. A header click does not expand anything itself; it reports the
 * wanted state through expandCallback, so the owner has to call setExpansionState or setData again
 * with that state. isExpanded holds the last applied state so the list only animates on a real
 * change.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementDriveSectionTurnsViewBinding
import at.talvenex.smr.ui.route.publicTransport.RouteSectionViewData
import at.talvenex.smr.util.extensions.animateVisible
import at.talvenex.smr.util.extensions.interruptAnimation
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.toMinutes
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper

class DriveSectionTurnsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementDriveSectionTurnsViewBinding::inflate)

    /**
     * Receives the state the user asks for, the inverse of the one currently shown.
     */
    var expandCallback: ((Boolean) -> Unit)? = null

    private var isExpanded = false

    fun setData(data: RouteSectionViewData) {
        // Old rows are removed first so repeated setData calls do not stack duplicates.
        viewBinding.uiTurns.removeAllViews()
        data.section.turns?.let { turns ->
            setExpansionState(data.turnsExpanded)
            turns.forEach { turn ->
                val view = DriveSectionTurnDetailView(context).apply {
                    setData(turn, data.transportationMode)
                }
                viewBinding.uiTurns.addView(view)
            }
        } ?: run {
            // Without turns no expansion state is applied and clicks reach no callback.
            viewBinding.uiChevron.makeGone()
            expandCallback = null
        }

        viewBinding.uiStationHeadline.text = LocalizationHelper.getLocalizedRouteSectionHeadline(
            context,
            data.transportationMode,
            data.section.type,
            data.section.duration?.toMinutes(),
            data.section.distance
        )

        val iconResId = when (data.transportationMode) {
            TransportationMode.BIKE_N_RIDE -> R.drawable.ic_transportation_mode_bicycle_black_primary
            else -> R.drawable.ic_segment_ride_black_secondary
        }

        viewBinding.ivIcon.setImageResource(iconResId)
    }

    fun setExpansionState(expanded: Boolean) {
        viewBinding.uiChevron.rotation = if (expanded) 180f else 0f
        // The listener captures this call's expanded value, so each click asks for its opposite.
        viewBinding.uiHeader.setOnClickListener {
            expandCallback?.invoke(!expanded)
        }
        // Because isExpanded starts false, a first call with false changes no visibility and the
        // list keeps its inflated state.
        if (expanded && !isExpanded) {
            viewBinding.uiTurns.apply {
                interruptAnimation()
                animateVisible(500)
            }
            viewBinding.uiSeparator.root.apply {
                interruptAnimation()
                animateVisible(500)
            }
        } else if (!expanded && isExpanded) {
            viewBinding.uiTurns.apply {
                interruptAnimation()
                makeGone()
            }
            viewBinding.uiSeparator.root.apply {
                interruptAnimation()
                makeGone()
            }
        }
        isExpanded = expanded
    }
}
