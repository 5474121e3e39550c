/*
 * Reads optional icon, title and endIcon values from XML attributes once, at construction, and
 * pushes them into the inflated header layout exposed as viewBinding. An absent icon or title
 * leaves the layout's own content in place, while an absent endIcon hides the trailing icon.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiDetailHeaderBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.viewBinding

class PoiDetailHeaderView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val viewBinding by viewBinding(ElementPoiDetailHeaderBinding::inflate)

    init {
        attrs?.let {
            val styled = context.obtainStyledAttributes(
                attrs,
                R.styleable.PoiDetailHeaderView
            )
            styled.getDrawable(R.styleable.PoiDetailHeaderView_icon)?.also { drawable ->
                viewBinding.uiIcon.setImageDrawable(drawable)
            }
            styled.getString(R.styleable.PoiDetailHeaderView_title)?.also { title ->
                viewBinding.uiTitle.text = title
            }
            // also returns the non-null drawable, so the elvis branch runs only when endIcon is
            // absent, and then passes uiLabelIcon to makeGone.
            styled.getDrawable(R.styleable.PoiDetailHeaderView_endIcon)?.also { icon ->
                viewBinding.uiLabelIcon.setImageDrawable(icon)
            } ?: viewBinding.uiLabelIcon.makeGone()
            styled.recycle()
        }
    }
}
