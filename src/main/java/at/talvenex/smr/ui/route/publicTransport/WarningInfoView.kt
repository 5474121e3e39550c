/*
 * Shows a warning with a title, a description, an optional icon and a separator. Title,
 * description and icon visibility can come from XML attributes or be set later through the
 * setters.
 */
package at.talvenex.smr.ui.route.publicTransport

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementWarningInfoViewBinding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class WarningInfoView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementWarningInfoViewBinding::inflate)

    init {
        // Attributes are read only when the view is built with an attribute set. Otherwise the
        // texts stay as the layout defines them and the icon's visibility is left unchanged.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.WarningInfoView)
            // A missing string attribute yields null and is skipped, which keeps the existing
            // text.
            ta.getString(R.styleable.WarningInfoView_title)?.also { setTitle(it) }
            ta.getString(R.styleable.WarningInfoView_description)?.also { setDescription(it) }
            // hasIcon defaults to true, so the icon shows unless the attribute sets it to false.
            viewBinding.uiWarningIcon.makeVisibleIfTrue(
                ta.getBoolean(
                    R.styleable.WarningInfoView_hasIcon,
                    true
                )
            )
            // The TypedArray must be recycled after the last read.
            ta.recycle()
        }
    }

    fun setTitle(title: String) {
        viewBinding.uiWarningTitle.text = title
    }

    fun setDescription(description: String) {
        viewBinding.uiWarningDescription.text = description
    }

    /**
     * No XML attribute controls the separator, so it changes only through this call.
     */
    fun showSeparator(show: Boolean) {
        viewBinding.uiSeparator.root.makeVisibleIfTrue(show)
    }
}
