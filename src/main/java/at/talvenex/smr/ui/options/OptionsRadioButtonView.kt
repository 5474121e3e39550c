/*
 * Wraps a checkbox and its label in one row, reading the label and the initial state from XML
 * attributes. The isChecked setter detaches the checkbox listener while it writes, so a
 * programmatic change reaches onCheckedChange once with fromUser false, while a tap reaches it
 * through the listener with true.
 */
package at.talvenex.smr.ui.options

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementOptionsRadioButtonBinding
import at.talvenex.smr.util.extensions.viewBinding

class OptionsRadioButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val viewBinding by viewBinding(ElementOptionsRadioButtonBinding::inflate)

    var text: String
        get() = viewBinding.uiSwitchText.text.toString()
        set(value) {
            viewBinding.uiSwitchText.text = value
        }

    // Called with the new state and whether the change came from user interaction
    var onCheckedChange: ((Boolean, Boolean) -> Unit)? = null

    /**
     * The callback fires even when the value does not change, since nothing compares it to the old
     * state.
     */
    var isChecked: Boolean
        get() = viewBinding.uiCheckbox.isChecked
        set(value) {
            removeOnCheckedChangeListener()
            viewBinding.uiCheckbox.isChecked = value
            setOnCheckedChangeListener()
            onCheckedChange?.invoke(value, false)
        }

    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OptionsRadioButtonView)

            typedArray.getString(R.styleable.OptionsRadioButtonView_text)?.let {
                text = it
            }

            val checked =
                typedArray.getBoolean(R.styleable.OptionsRadioButtonView_checked, false)
            // This is set before the listener is attached, so the XML value never reaches
            // onCheckedChange. Without attrs, the listener is first attached by the isChecked
            // setter.
            viewBinding.uiCheckbox.isChecked = checked
            setOnCheckedChangeListener()

            typedArray.recycle()
        }

        // This replaces the root listener set just above. Once the isChecked setter reattaches
        // listeners, root taps only check an unchecked box.
        viewBinding.uiRootView.setOnClickListener {
            viewBinding.uiCheckbox.performClick()
        }
    }

    private fun setOnCheckedChangeListener() {
        viewBinding.uiCheckbox.setOnCheckedChangeListener { _, checked ->
            onCheckedChange?.invoke(checked, true)
        }

        viewBinding.uiRootView.setOnClickListener {
            if (!isChecked) {
                viewBinding.uiCheckbox.isChecked = true
            }
        }
    }

    private fun removeOnCheckedChangeListener() {
        viewBinding.uiCheckbox.setOnCheckedChangeListener(null)
    }
}
