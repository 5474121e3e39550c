/*
 * Shows a walking section's duration as a number of minutes, and hides the time label when the
 * section has no duration.
 */
package at.talvenex.smr.ui.route.publicTransport

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

import at.talvenex.smr.databinding.ElementWalkSegmentViewBinding
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.toMinutes
import at.talvenex.smr.util.extensions.viewBinding

class WalkSegmentView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {
    private val viewBinding by viewBinding(ElementWalkSegmentViewBinding::inflate)

    fun applyData(section: RouteSection) {
        // A null duration skips the let block and reaches the run branch, which hides the label
        // instead of showing an empty value.
        section.duration?.let { duration ->
            viewBinding.uiTimeTv.makeVisible()
            // Only the minute number is written, with no unit text.
            viewBinding.uiTimeTv.text = duration.toMinutes().toString()
        } ?: run {
            viewBinding.uiTimeTv.makeGone()
        }
    }
}
