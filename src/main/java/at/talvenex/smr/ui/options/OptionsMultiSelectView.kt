/*
 * Shows a list of selected labels as one joined line, or a fallback text when nothing is selected,
 * and forwards taps on its root to the onClick callback. The fallback comes from a string resource
 * unless the fallbackText XML attribute overrides it in init.
 */
package at.talvenex.smr.ui.options

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementOptionsMultiSelectionBinding
import at.talvenex.smr.util.extensions.viewBinding

class OptionsMultiSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementOptionsMultiSelectionBinding::inflate)

    private var fallbackText: String = context.getString(R.string.settings_add)

    var onClick: (() -> Unit)? = null

    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OptionsMultiSelectView)

            typedArray.getString(R.styleable.OptionsMultiSelectView_fallbackText)
                ?.let { fallbackText = it }

            typedArray.recycle()
        }

        viewBinding.uiRoot.setOnClickListener {
            onClick?.invoke()
        }
    }

    /**
     * For example, ["A", "B"] becomes A and B joined by the separator_comma resource, while an
     * empty list shows fallbackText instead.
     */
    fun setSelection(selectedElements: List<String>) {
        if (selectedElements.isEmpty()) {
            viewBinding.uiElementsText.text = fallbackText
        } else {
            viewBinding.uiElementsText.text =
                selectedElements.joinToString(context.getString(R.string.separator_comma))
        }
    }
}
