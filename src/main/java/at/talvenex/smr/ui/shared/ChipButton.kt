/*
 * Chip-style clickable view whose text, icon and background come from ChipButton XML attributes.
 * Clicks on the inner background view are passed to onClick. setEnabled switches the text and icon
 * between the layout's own colours and a shared disabled tint.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementSharedChipBinding
import at.talvenex.smr.util.extensions.viewBinding

open class ChipButton(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementSharedChipBinding::inflate)
    /**
     * Read once from the inflated layout, so setEnabled(true) can put back the original colours
     * after the disabled tint has replaced them.
     */
    private val enabledTextColors: ColorStateList = viewBinding.uiChipText.textColors
    private val enabledIconTint: ColorStateList? = viewBinding.uiChipIcon.imageTintList

    var onClick: (() -> Unit)? = null
    private var text: String
        get() = viewBinding.uiChipText.text.toString()
        set(value) {
            viewBinding.uiChipText.text = value
        }

    init {
        attrs?.let {
            // Runs only when the view comes from XML. A missing text attribute keeps the layout's
            // own text. Icon and background are applied even when they are null, which clears
            // them.
            val attributes = context.obtainStyledAttributes(it, R.styleable.ChipButton)

            val text = attributes.getString(R.styleable.ChipButton_text)
            text?.let { this.text = it }

            val icon = attributes.getDrawable(R.styleable.ChipButton_icon)
            viewBinding.uiChipIcon.setImageDrawable(icon)

            val background = attributes.getDrawable(R.styleable.ChipButton_background)
            viewBinding.uiChipBackground.background = background

            attributes.recycle()
        }

        // The listener is attached to the inner background view, not to this FrameLayout.
        viewBinding.uiChipBackground.setOnClickListener {
            onClick?.invoke()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        viewBinding.uiChipBackground.isEnabled = enabled
        if (enabled) {
            // Clearing the tint list brings back the background drawable's own colours.
            viewBinding.uiChipBackground.backgroundTintList = null
            viewBinding.uiChipText.setTextColor(enabledTextColors)
            viewBinding.uiChipIcon.imageTintList = enabledIconTint
        } else {
            viewBinding.uiChipText.setTextColor(ContextCompat.getColor(context, R.color.disabled_tint))
            viewBinding.uiChipIcon.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.disabled_tint))
        }
    }
}
