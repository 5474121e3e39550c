/*
 * Wraps a range slider whose two thumbs select entries from a string array given in XML, then
 * shows the chosen range as text and passes it to onChanged. The init block reads the title and
 * the array from the attributes and gives the slider one step per entry. setInitialRange places
 * the thumbs by matching strings against that array.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementTalvenexStepRangeSliderBinding
import at.talvenex.smr.util.extensions.viewBinding
import com.google.android.material.slider.LabelFormatter

class TalvenexStepRangeSlider(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val viewBinding: ElementTalvenexStepRangeSliderBinding by viewBinding(ElementTalvenexStepRangeSliderBinding::inflate)
    /**
     * Receives the start and end strings without the "+" suffix, plus whether the user made the
     * change.
     */
    var onChanged: ((List<String>, Boolean) -> Unit)? = null
    private var stepValues = arrayOf<String>()

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TalvenexStepRangeSlider)

            typedArray.getString((R.styleable.TalvenexStepRangeSlider_title))?.let {
                viewBinding.tvSliderTitle.text = it
            }

            val valuesResourceID = typedArray.getResourceId(R.styleable.TalvenexStepRangeSlider_values, 0)
            stepValues = resources.getStringArray(valuesResourceID)

            viewBinding.uiRangeSlider.apply {
                valueFrom = 0f
                // Thumb positions are array indices: with 4 entries the slider runs from 0 to 3.
                valueTo = stepValues.size.toFloat() - 1
                stepSize = 1f
                labelBehavior = LabelFormatter.LABEL_GONE
            }

            typedArray.recycle()
        }

        viewBinding.uiRangeSlider.addOnChangeListener { rangeSlider, _, fromUser ->
            val values = rangeSlider.values
            val startValue = stepValues[values.first().toInt()]
            val endIndex = values.last().toInt()
            val endValue = stepValues[endIndex]
            // The last step is open-ended and shown with a trailing "+"
            val endLabel = if (endIndex == stepValues.size - 1) {
                "$endValue+"
            } else {
                endValue
            }

            viewBinding.tvSliderRange.text = resources.getString(R.string.settings_efuel_capacity_format, startValue, endLabel)
            // Example with entries 10, 20 and 40 and thumbs at 0 and 2: the text uses 10 and
            // "40+", while onChanged gets [10, 40].
            onChanged?.invoke(listOfNotNull(startValue, endValue), fromUser)
        }
    }

    fun setInitialRange(from: String, to: String) {
        // Takes the first entry that contains the text, so "1" matches "10". With no match,
        // indexOfFirst gives -1.
        val startIndex = stepValues.indexOfFirst { it.contains(from) }.toFloat()
        val endIndex = stepValues.indexOfFirst { it.contains(to) }.toFloat()

        viewBinding.uiRangeSlider.values = listOf(startIndex, endIndex)
    }
}
