/*
 * Renders one route stop row from RouteSearchButtonData. setData picks the icon by
 * RouteSearchType, shows the location name or a placeholder, then styles the row for its enabled
 * flag. The disabled block runs last, so it overrides colors and alpha set earlier. Drag handle
 * touches are passed out through onDragHandleTouch, which callers assign.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementSearchbarRouteButtonBinding
import at.talvenex.smr.ui.route.DestinationType.CURRENT_POSITION
import at.talvenex.smr.ui.route.DestinationType.INTERMEDIATE_STOP
import at.talvenex.smr.ui.route.RouteSearchType.SEARCH
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class RouteSearchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementSearchbarRouteButtonBinding::inflate)

    /**
     * Invoked on ACTION_DOWN in the drag handle area. When it is null, those touches are still
     * consumed but nothing happens.
     */
    var onDragHandleTouch: (() -> Unit)? = null

    fun setData(
        searchType: RouteSearchType,
        data: RouteSearchButtonData
    ) {
        viewBinding.uiLocationIconIv.setImageResource(
            if (searchType == SEARCH) data.destinationType.searchIconRes
            else data.destinationType.planningIconRes
        )

        // Reset to icon-only first, because the view may be reused and an earlier call may have
        // shown the number.
        viewBinding.uiLocationIconIv.makeVisibleIfTrue(true)
        viewBinding.uiLocationNumberTv.makeVisibleIfTrue(false)

        data.getText(context)?.let {
            viewBinding.uiLocationTextTv.text = it
            viewBinding.uiLocationNumberTv.text = data.id.toString()
            if (data.enabled) {
                viewBinding.uiLocationTextTv.setTextColor(
                    ContextCompat.getColor(context, R.color.typography_primary)
                )
                viewBinding.uiLocationIconIv.alpha = 1f

                // Example: with numberOfStops 4, CURRENT_POSITION at id 2 shows the number, while
                // at id 0 or id 3 it shows the icon.
                val hasNumber = data.destinationType == INTERMEDIATE_STOP ||
                        (data.destinationType == CURRENT_POSITION && !data.isFirstOrLastStop())

                // Show either the stop number or the icon, never both
                viewBinding.uiLocationIconIv.makeVisibleIfTrue(!hasNumber)
                viewBinding.uiLocationNumberTv.makeVisibleIfTrue(hasNumber)
            }
        } ?: run {
            // With no name, the placeholder is shown next to the icon left visible by the reset
            // above.
            viewBinding.uiLocationTextTv.setText(data.destinationType.placeholderTextRes)
            if (data.enabled) {
                viewBinding.uiLocationTextTv.setTextColor(
                    ContextCompat.getColor(context, R.color.typography_secondary)
                )
                viewBinding.uiLocationIconIv.alpha = 1f
            }
        }

        // Applies after both branches, so a disabled row always has half-alpha icons and secondary
        // text.
        if (!data.enabled) {
            viewBinding.uiLocationTextTv.setTextColor(
                ContextCompat.getColor(context, R.color.typography_secondary)
            )
            viewBinding.uiLocationIconIv.alpha = 0.5f
        }

        // Replaced on each setData call. Returning true on ACTION_DOWN consumes the gesture, and
        // other actions are left unhandled.
        viewBinding.uiDragHandleClickArea.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onDragHandleTouch?.invoke()
                    true
                }
                else -> false
            }
        }
    }
}
