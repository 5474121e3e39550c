/*
 * Shows earlier and later connection buttons. setData reads the scroll links from
 * ScrollInformation. A present link enables its button, and a click hands that link to the
 * matching callback. A null link greys the text and replaces the click handler with an empty one.
 * enable sets both buttons at once.
 */
package at.talvenex.smr.ui.route

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRouteTimeSwitchBinding
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.util.extensions.viewBinding

class RouteTimeSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private val viewBinding by viewBinding(ElementRouteTimeSwitchBinding::inflate)

    var earlierConnectionCallback: ((scrollLink: String) -> Unit)? = null

    var laterConnectionCallback: ((scrollLink: String) -> Unit)? = null

    fun setData(data: ScrollInformation) {
        data.earlierConnections?.let { link ->
            enableEarlierButton(true)
            // Captures this link, so a click sends the link from the most recent setData call.
            viewBinding.uiEarlierButton.setOnClickListener { earlierConnectionCallback?.invoke(link) }
        } ?: run {
            enableEarlierButton(false)
            // The empty handler replaces any earlier one, so a stale link is no longer sent.
            viewBinding.uiEarlierButton.setOnClickListener { }
        }

        data.laterConnections?.let { link ->
            enableLaterButton(true)
            viewBinding.uiLaterButton.setOnClickListener { laterConnectionCallback?.invoke(link) }
        } ?: run {
            enableLaterButton(false)
            viewBinding.uiLaterButton.setOnClickListener { }
        }
    }

    /**
     * Sets only clickability and text color. The click handlers installed by setData stay in
     * place.
     */
    fun enable(enabled: Boolean) {
        enableEarlierButton(enabled)
        enableLaterButton(enabled)
    }

    private fun enableEarlierButton(enabled: Boolean) {
        viewBinding.uiEarlierButton.isClickable = enabled
        // Holds a resolved color int: typography_secondary for active text and black_disabled for
        // disabled text.
        val colorId = if (enabled) ContextCompat.getColor(context, R.color.typography_secondary)
        else ContextCompat.getColor(context, R.color.black_disabled)

        viewBinding.uiEarlierText.setTextColor(colorId)
    }

    private fun enableLaterButton(enabled: Boolean) {
        viewBinding.uiLaterButton.isClickable = enabled
        val colorId = if (enabled) ContextCompat.getColor(context, R.color.typography_secondary)
        else ContextCompat.getColor(context, R.color.black_disabled)

        viewBinding.uiLaterText.setTextColor(colorId)
    }
}
