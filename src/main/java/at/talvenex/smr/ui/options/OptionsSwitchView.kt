/*
 * Wraps a switch with a title and an optional description, all of which can be set from XML
 * attributes. Writes through isChecked remove the switch listener around the change and then call
 * onCheckedChange once with fromUser false. User toggles reach the callback through the listener
 * with true.
 */
package at.talvenex.smr.ui.options

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementOptionsSwitchBinding
import at.talvenex.smr.util.extensions.viewBinding

class OptionsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementOptionsSwitchBinding::inflate)

    var text: String
        get() = viewBinding.uiSwitchText.text.toString()
        set(value) {
            viewBinding.uiSwitchText.text = value
        }

    /**
     * An empty string hides the description with GONE so it takes no layout space, and any other
     * value makes it visible.
     */
    var description: String
        get() = viewBinding.uiDescriptionText.text.toString()
        set(value) {
            viewBinding.uiDescriptionText.text = value
            viewBinding.uiDescriptionText.visibility =
                if (value.isNotEmpty()) VISIBLE else GONE
        }

    // Called with the new state and whether the change came from user interaction
    var onCheckedChange: ((Boolean, Boolean) -> Unit)? = null

    var isChecked: Boolean
        get() = viewBinding.uiSwitch.isChecked
        set(value) {
            removeOnCheckedChangeListener()
            viewBinding.uiSwitch.isChecked = value
            setOnCheckedChangeListener()
            // This fires on every assignment, even one that repeats the current state.
            onCheckedChange?.invoke(value, false)
        }

    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OptionsSwitchView)

            typedArray.getString(R.styleable.OptionsSwitchView_text)?.let {
                text = it
            }

            typedArray.getString(R.styleable.OptionsSwitchView_description)?.let {
                description = it
            }

            val checked =
                typedArray.getBoolean(R.styleable.OptionsSwitchView_checked, false)
            // This is written before the listener exists, so the XML value is not reported. If
            // attrs is null, no listener is attached until isChecked is first assigned.
            viewBinding.uiSwitch.isChecked = checked
            setOnCheckedChangeListener()

            typedArray.recycle()
        }
    }

    private fun setOnCheckedChangeListener() {
        viewBinding.uiSwitch.setOnCheckedChangeListener { _, checked ->
            onCheckedChange?.invoke(checked, true)
        }
    }

    private fun removeOnCheckedChangeListener() {
        viewBinding.uiSwitch.setOnCheckedChangeListener(null)
    }
}
