/*
 * Shows a walking route section as a localized pedestrian headline, plus a collapsible list of
 * turns when the section has any turns with a type. Expansion is driven from outside: a header
 * click only reports the opposite of the last applied state through expandCallback. The visible
 * state changes only when setExpansionState is called again.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementWalkingSectionViewBinding
import at.talvenex.smr.ui.route.publicTransport.RouteSectionViewData
import at.talvenex.smr.util.extensions.animateVisible
import at.talvenex.smr.util.extensions.interruptAnimation
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.toMinutes
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper

class WalkingSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementWalkingSectionViewBinding::inflate)
    private var isExpanded = false
    var expandCallback: ((Boolean) -> Unit)? = null

    fun setData(data: RouteSectionViewData) {
        viewBinding.uiWalkingSectionText.text = LocalizationHelper.getLocalizedRouteSectionHeadline(
            context = context,
            transportationMode = TransportationMode.PEDESTRIAN,
            sectionType = data.section.type,
            duration = data.section.duration?.toMinutes(),
            distance = data.section.distance
        )

        // Turns with a null type are dropped before deciding whether the section can expand at
        // all.
        val turns = data.section.turns?.filter { it.type != null }
        if (turns.isNullOrEmpty()) {
            viewBinding.uiChevron.makeGone()
            // With no turns, the chevron is hidden and the callback is cleared, so any header
            // listener set by an earlier call invokes nothing.
            expandCallback = null
        } else {
            setExpansionState(data.turnsExpanded)
            // Adds one DriveSectionTurnDetailView per turn to uiTurns, in list order.
            turns.forEach {
                val view = DriveSectionTurnDetailView(context)
                view.setData(it, data.transportationMode)
                viewBinding.uiTurns.addView(view)
            }
        }
    }

    fun setExpansionState(expanded: Boolean) {
        viewBinding.uiChevron.rotation = if (expanded) 180F else 0F
        // The listener captures this call's value, so each click asks for the opposite of the
        // state last applied here.
        viewBinding.uiHeader.setOnClickListener { expandCallback?.invoke(!expanded) }
        when {
            expanded && !isExpanded -> {
                viewBinding.uiTurns.interruptAnimation()
                viewBinding.uiTurns.animateVisible(500)
                viewBinding.uiSeparator.root.interruptAnimation()
                viewBinding.uiSeparator.root.animateVisible(500)
            }
            !expanded && isExpanded -> {
                viewBinding.uiTurns.interruptAnimation()
                viewBinding.uiTurns.makeGone()
                viewBinding.uiSeparator.root.interruptAnimation()
                viewBinding.uiSeparator.root.makeGone()
            }
        }
        isExpanded = expanded
    }
}
