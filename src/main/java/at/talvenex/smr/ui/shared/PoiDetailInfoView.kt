/*
 * Row view that takes its icon and separator visibility from XML attributes at construction, then
 * fills in icon, title and descriptions from a PoiDetailInfoData whenever setData is called.
 * setData can be called again and again, because each call either shows and rewrites the
 * description or hides it.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.FrameLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiDetailInfoViewBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.extensions.viewBinding

class PoiDetailInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementPoiDetailInfoViewBinding::inflate)

    init {
        attrs?.let {
            val styled = context.obtainStyledAttributes(
                attrs,
                R.styleable.PoiDetailInfoView
            )

            // Both hasIcon and showSeparator default to true, so an attribute set that omits them
            // shows the icon and the separator.
            viewBinding.uiIcon.makeVisibleIfTrue(
                styled.getBoolean(
                    R.styleable.PoiDetailInfoView_hasIcon,
                    true
                )
            )

            viewBinding.uiSeparator.root.makeVisibleIfTrue(
                styled.getBoolean(
                    R.styleable.PoiDetailInfoView_showSeparator,
                    true
                )
            )

            styled.recycle()
        }
    }

    fun setData(data: PoiDetailInfoData) {
        data.icon?.let {
            viewBinding.uiIcon.setImageResource(it)
        }
        viewBinding.uiTitle.text = data.title

        if (data.descriptions.isNotEmpty()) {
            viewBinding.uiDescription.makeVisible()
            // Lines are joined with a "<br/>" separator before stripHtml, e.g. ["Open daily",
            // "Closed Mon"] becomes "Open daily<br/>Closed Mon"; LinkMovementMethod then lets
            // links in the text respond to taps.
            viewBinding.uiDescription.text = data.descriptions.joinToString("<br/>").stripHtml()
            viewBinding.uiDescription.movementMethod = LinkMovementMethod.getInstance()
        } else {
            viewBinding.uiDescription.makeGone()
        }
    }
}
