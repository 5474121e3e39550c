/*
 * Binds one public-transport ride section to a header row (transport icon, coloured line badge,
 * direction, departure platform, duration) and a collapsible list of extra line notes. setData
 * fills every view and hides each one whose source value is null. It then applies the expansion
 * state. Expansion is driven from outside. A header tap only reports the requested state through
 * expandCallback, and the panel changes only when setExpansionState runs again.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementRideSectionInfoViewBinding
import at.talvenex.smr.ui.route.publicTransport.RouteSectionViewData
import at.talvenex.smr.util.extensions.animateVisible
import at.talvenex.smr.util.extensions.interruptAnimation
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.extensions.toMinutes
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.lineSeparator

class RideSectionInfoView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementRideSectionInfoViewBinding::inflate)

    /**
     * Receives the requested new expansion state when the header is tapped; while it is null, taps
     * do nothing.
     */
    var expandCallback: ((Boolean) -> Unit)? = null

    /**
     * False when the section has no extra notes; it is read when the header is tapped, so taps are
     * ignored then.
     */
    private var isExpandable: Boolean = true
    private fun setExpandable(isExpandable: Boolean) {
        viewBinding.uiChevron.makeVisibleIfTrue(isExpandable)
        this.isExpandable = isExpandable
    }

    /**
     * Last applied expansion state, compared with each new request so the panel changes only on a
     * real transition.
     */
    private var isExpanded: Boolean = false

    fun setData(sectionData: RouteSectionViewData) {
        // Runs before the notes are bound, but the tap listener reads isExpandable only when
        // tapped, so the later setExpandable call still applies.
        setExpansionState(sectionData.infoExpanded)
        val info = sectionData.section

        info.getIconDrawableRes()?.let {
            viewBinding.uiTransportIcon.makeVisible()
            viewBinding.uiTransportIcon.setImageResource(it)
        } ?: run {
            viewBinding.uiTransportIcon.makeGone()
        }

        val color = info.getColor(context, TransportationMode.PUBLIC_TRANSPORT)
        viewBinding.uiLineNumberTv.backgroundTintList = ColorStateList.valueOf(color)

        val lineInfo = info.lineInformation
        (lineInfo?.iconName ?: info.lineInformation?.name)?.let {
            viewBinding.uiLineNumberTv.makeVisible()
            viewBinding.uiLineNumberTv.text = it
        } ?: run {
            viewBinding.uiLineNumberTv.makeGone()
        }

        viewBinding.uiDestinationTv.text =
            context.getString(R.string.public_route_detail_direction_format,
                lineInfo?.destination)

        info.formattedDeparturePlatform(context)?.let {
            viewBinding.uiDepartureTrackInfo.makeVisible()
            viewBinding.uiDepartureTrackInfo.text = it
        } ?: viewBinding.uiDepartureTrackInfo.makeGone()

        info.duration?.let {
            viewBinding.uiDurationInfo.makeVisible()
            viewBinding.uiDurationInfo.text =
                context.getString(R.string.public_route_detail_duration_format,
                    LocalizationHelper.getLocalizedDuration(context, it.toMinutes()))
        } ?: viewBinding.uiDurationInfo.makeGone()

        // Null note values are dropped, so notes ["A", null, "B"] become "- A" and "- B" on
        // separate lines, with HTML stripped from the joined text.
        val sectionInfos = lineInfo?.additional?.mapNotNull {
            it.value
        }?.toMutableList()
        if (sectionInfos.isNullOrEmpty()) {
            setExpandable(false)
            viewBinding.uiExpandableInfo.makeGone()
        } else {
            setExpandable(true)
            viewBinding.uiSectionInfos.text =
                sectionInfos.joinToString(separator = lineSeparator) { "- $it" }
                    .stripHtml()
        }
    }

    fun setExpansionState(expanded: Boolean) {
        viewBinding.uiChevron.rotation = if (expanded) 180f else 0f

        // Set again on each call, so a tap always requests the opposite of the state just applied.
        viewBinding.uiHeader.setOnClickListener {
            if (isExpandable) {
                expandCallback?.invoke(!expanded)
            }
        }

        when {
            // Only transitions act, so calling with true twice animates once; any running
            // animation is stopped before the panel is shown or hidden.
            expanded && !isExpanded -> {
                viewBinding.uiExpandableInfo.interruptAnimation()
                viewBinding.uiExpandableInfo.animateVisible(500)
            }
            !expanded && isExpanded -> {
                viewBinding.uiExpandableInfo.interruptAnimation()
                viewBinding.uiExpandableInfo.makeGone()
            }
            else -> {}
        }

        // Updated last because the branches above compare the new value with the previous one.
        isExpanded = expanded
    }

}
