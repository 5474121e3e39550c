/*
 * Compound view with a title and a body whose text is built from a list of lines as one string
 * joined by <br/> tags. The title can also come from the XML title attribute.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementLongAdditionalInfoViewBinding
import at.talvenex.smr.util.extensions.viewBinding

class LongAdditionalInfoView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding: ElementLongAdditionalInfoViewBinding by viewBinding(ElementLongAdditionalInfoViewBinding::inflate)

    var title: String? = null
        set(value) {
            field = value
            viewBinding.uiTitle.text = value
        }

    var additionalInfoLines: List<String> = emptyList()
        set(value) {
            field = value

            // Newlines inside each entry also become <br/>, so the lines "a" and "b" followed by a
            // newline and "c" give "a<br/>b<br/>c".
            value.joinToString("<br/>") { it.replace("\n".toRegex(), "<br/>") }
                    .also { viewBinding.uiAdditionalInfo.description = it }
        }

    init {
        // Without attributes, as when the view is created from code, the title stays null until it
        // is set.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LongAdditionalInfoView)
            title = typedArray.getString(R.styleable.LongAdditionalInfoView_title)
            typedArray.recycle()
        }
    }
}
