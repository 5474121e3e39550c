/*
 * Binds one PoiGroupListViewData to an inflated row layout: the name, the icon, an arrow shown
 * according to the more flag, and an optional additional-info line. Callers can set onClick, then
 * call setData for each item to be shown.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementPoiGroupListViewBinding
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.extensions.loadResource
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class PoiGroupListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementPoiGroupListViewBinding::inflate)

    var onClick: ((PoiGroupListViewData) -> Unit)? = null

    fun setData(data: PoiGroupListViewData) {
        // The listener captures this data but reads onClick only when the row is tapped, so
        // onClick can be assigned before or after setData.
        setOnClickListener { onClick?.invoke(data) }

        viewBinding.uiName.text = data.name
        viewBinding.uiIcon.loadResource(data.icon)
        viewBinding.uiArrow.makeVisibleIfTrue(data.more)

        val spannable = data.additionalInfo.additionalInfoToSpannable(context)
        // When the extension yields null for the info list, the line is hidden; otherwise it is
        // made visible and given the text.
        if (spannable != null) {
            viewBinding.uiAdditionalInfo.makeVisible()
            viewBinding.uiAdditionalInfo.text = spannable
        } else {
            viewBinding.uiAdditionalInfo.makeGone()
        }
    }
}
