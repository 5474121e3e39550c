/*
 * Icon button for the filter controls: an XML icon attribute sets the image, taps on the image
 * call the onClick callback only while the view is enabled, and settingsChanged toggles a change
 * indicator. setEnabled both updates the enabled state read by the click listener and swaps the
 * image tint, so disabling greys out the icon and blocks callbacks together.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiFilterButtonBinding
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class PoiFilterButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementPoiFilterButtonBinding::inflate)
    var onClick: (() -> Unit)? = null

    var settingsChanged: Boolean = false
        set(value) {
            field = value
            viewBinding.uiSettingChangeIndicator.makeVisibleIfTrue(field)
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.PoiFilterButton, 0, 0).apply {
            getDrawable(R.styleable.PoiFilterButton_icon)?.also {
                viewBinding.uiSettingImg.setImageDrawable(it)
            }
            recycle()
        }
        viewBinding.uiSettingImg.setOnClickListener {
            // isEnabled is read at tap time, so a later setEnabled(false) suppresses onClick
            // without removing the listener.
            if (isEnabled) onClick?.invoke()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            // A null tint list shows the drawable in its own colours.
            viewBinding.uiSettingImg.imageTintList = null
        } else {
            viewBinding.uiSettingImg.imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.disabled_tint
                    )
                )
        }
    }
}
