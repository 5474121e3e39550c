/*
 * Shows one ride section as an optional transport icon beside a line label tinted with the
 * section's color. applyData sets visibility for both children on every call, so reusing the view
 * for another section leaves no stale icon or label.
 */
package at.talvenex.smr.ui.route.publicTransport

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementSegmentViewBinding
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding

@Suppress("UNUSED_PARAMETER")
class RideSegmentView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementSegmentViewBinding::inflate)

    fun applyData(section: RouteSection) {
        section.getIconDrawableRes()?.let {
            viewBinding.uiTransportIcon.makeVisible()
            viewBinding.uiTransportIcon.setImageResource(it)
        } ?: run { viewBinding.uiTransportIcon.makeGone() }

        // The color is always resolved for public transport, whatever mode the surrounding route
        // uses.
        val transportationMode = TransportationMode.PUBLIC_TRANSPORT

        viewBinding.uiLineNumberTv.backgroundTintList = ColorStateList.valueOf(
            section.getColor(context, transportationMode)
        )

        // iconName wins over name; with neither, or no lineInformation, the label is hidden though
        // its tint is still applied.
        val text = section.lineInformation?.iconName ?: section.lineInformation?.name

        text?.let {
            viewBinding.uiLineNumberTv.makeVisible()
            viewBinding.uiLineNumberTv.text = text
        } ?: run {
            viewBinding.uiLineNumberTv.makeGone()
        }
    }
}
