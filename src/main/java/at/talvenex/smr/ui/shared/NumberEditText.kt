/*
 * Wraps a hidden input field and a display text so that the user's digits show in the primary
 * colour and the rest of the fully formatted number trails behind in the secondary colour. Each
 * edit passes through a text watcher, which parses the input, rebuilds the display spannable,
 * reports the value to onValueChanged, stores it and moves the display cursor. setNumberValue
 * writes both views with the watcher detached, so programmatic values are not reported back as
 * edits. When focus is lost or Done is pressed, the stored value is written back through
 * setNumberValue, so any partial input is replaced by its full formatting.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementNumberEdittextBinding
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper

class NumberEditText(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val viewBinding: ElementNumberEdittextBinding by viewBinding(
        viewBindingFactory = ElementNumberEdittextBinding::inflate
    )

    /**
     * Number of fraction digits used for every localized rendering here, and passed as the second
     * argument of the input filter.
     */
    private val digits = 3

    /**
     * Last parsed value, or null while the input is blank; only the watcher and setNumberValue
     * write it.
     */
    private var mutableCurrentValue: Double? = null

    val currentPrice: Double?
        get() = mutableCurrentValue

    private var defaultValue = 0.0
    /**
     * Computed once, at construction, from 0.0; it is shown entirely in the secondary colour
     * whenever the input is empty.
     */
    private val defaultText = LocalizationHelper.getLocalizedNumber(context, defaultValue, digits)

    var onValueChanged: ((value: Double?,stringValue:String?) -> Unit)? = null
    var onDone: (() -> Boolean)? = null
    var onFocusLost: (() -> Unit)? = null


    private var textChangeListener: TextWatcher? = null

    init {
        // Set before the watcher exists, so this initial display is not reported to
        // onValueChanged.
        viewBinding.uiNumberText.setText(getSpannable(null, defaultText))

        viewBinding.uiNumberEditText.movementMethod = null
        viewBinding.uiNumberText.showCursor(false)

        setupTextListener()

        // This filter replaces any filters from the layout, because it is assigned as the only
        // array entry.
        viewBinding.uiNumberEditText.filters =
            arrayOf(
                DecimalDigitsInputFilter(
                    2,
                    digits
                )
            )


        // The display only shows a cursor and the activated state while the hidden input has
        // focus.
        viewBinding.uiNumberEditText.setOnFocusChangeListener { _, hasFocus ->
            viewBinding.uiNumberText.showCursor(hasFocus)
            viewBinding.uiNumberText.isActivated = hasFocus

            if (!hasFocus) {
                // Re-formats the stored value, so trailing input such as a lone comma is replaced
                // by the complete localized number; nothing happens when the input is blank.
                mutableCurrentValue?.let(::setNumberValue)
                onFocusLost?.invoke()
            } else {
                updateCursor()
            }
        }

        viewBinding.uiNumberEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                IME_ACTION_DONE -> {
                    mutableCurrentValue?.let(::setNumberValue)
                    // The result of onDone decides whether the action counts as handled; without a
                    // callback, false leaves the default Done handling in place.
                    onDone?.invoke() ?: false
                }
                else -> false
            }
        }
    }

    /**
     * Can and should be used to set values from outside (everytime
     * a different value than we currently show).
     */
    fun setNumberValue(value: Double) {
        value.toString()

        // Detached so the two setText calls below do not run afterTextChanged and call
        // onValueChanged for a value set from outside.
        removeTextListener()

        mutableCurrentValue = value

        with(viewBinding) {
            uiNumberText.setText(LocalizationHelper.getLocalizedNumber(context, value, digits))
            uiNumberEditText.setText(LocalizationHelper.getLocalizedNumber(context, value, digits))
        }

        setupTextListener()
        updateCursor()
    }

    /**
     * Formats the given value textually according to the user's input.
     *
     * -> When user has input a comma and added no following decimal digit, the text will end with a comma.
     * -> When user continues to add zeroes to those after-comma-digits, those zeroes will be
     *    added as well.
     *
     * @param newValue the new value as text from the user's input.
     */
    private fun setFormattedNumberText(newValue: String) {
        val numberValue = getNumberValue(newValue)
        val localizedNumber: String = LocalizationHelper.getLocalizedNumber(context, numberValue, digits)


        val trimmedNumberText: List<Char> = newValue.toMutableList()
        // For non-empty input this is the index of the last typed character, so the
        // primary-coloured part covers exactly as many characters as the user typed.
        var indexOfTypedText =
            if (trimmedNumberText.isEmpty()) 0
            else trimmedNumberText.lastIndex

        val formattedString =
            localizedNumber

        with(viewBinding) {
            uiNumberText.setText(
                getSpannable(
                    if (newValue.isNotEmpty()) formattedString.substring(
                        0..indexOfTypedText
                    ) else null,
                    if (indexOfTypedText == 0 || indexOfTypedText < formattedString.length) {
                        // getIndexForText returns the input length, so the secondary part starts
                        // right after the typed prefix. For example, typing "1,5" with a localized
                        // result of "1,500" shows "1,5" as typed and "00" as hint.
                        indexOfTypedText = getIndexForText(newValue)
                        formattedString.substring(indexOfTypedText..formattedString.lastIndex)
                    } else null
                )
            )
        }
    }


    /**
     * Converts the userinput to an actual number value, using a dot instead of a comma as decimal separator.
     */
    private fun getNumberValue(newValue: String): Double {
        return newValue
            .replace(",", ".")
            .toDouble()
    }


    /**
     * Returns the new index which is used to determine the cursor position
     *
     * When text doesn't contain any character, position of cursor will be set to 0
     * When text only contains a single character, position of cursor will be set to 1
     * else when text contains multiple digits, position will be set to the end
     */
    private fun getIndexForText(newText: String): Int {
        // Every branch yields the length of the text (0, 1, or lastIndex + 1), which makes it the
        // caret position just after the typed characters.
        return when {
            newText.isEmpty() -> {
                0
            }
            newText.lastIndex == 0 && newText.isNotEmpty() -> {
                1
            }
            else -> {
                newText.lastIndex + 1
            }
        }
    }

    private fun removeTextListener() {
        this.textChangeListener?.let {
            viewBinding.uiNumberEditText.removeTextChangedListener(it)
        }

    }

    private fun setupTextListener() {
        this.textChangeListener = object : TextWatcher {

            override fun afterTextChanged(editable: Editable?) {
                // Blank input, including whitespace-only input, takes the run branch below and
                // resets the value to null.
                editable?.takeUnless { it.isBlank() }?.toString()?.let { newValue ->

                    val numberValue = getNumberValue(newValue)

                    setFormattedNumberText(newValue)

                    // Listeners are notified before mutableCurrentValue is updated, so reading
                    // currentPrice inside the callback still returns the previous value.
                    onValueChanged?.invoke(numberValue,newValue)
                    mutableCurrentValue = numberValue
                    updateCursor()

                } ?: run {
                    with(viewBinding) {
                        uiNumberText.setText(getSpannable(null, defaultText))
                        onValueChanged?.invoke(null,null)
                        mutableCurrentValue = null
                        updateCursor()
                    }
                }

            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

        }
        viewBinding.uiNumberEditText.addTextChangedListener(this.textChangeListener)
    }

    /**
     * Either part may be null; the result holds the normal part followed by the hint part, each
     * spanning only its own characters.
     */
    private fun getSpannable(normalText: String?, hintText: String?): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()

        normalText?.let {
            spannableBuilder.append(normalText)
            spannableBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.typography_primary
                    )
                ),
                0,
                spannableBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        hintText?.let {
            // The hint span starts where the normal part ended, so the two colours never overlap.
            val beforePricePartLength = spannableBuilder.length
            spannableBuilder.append(hintText)
            with(spannableBuilder) {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.typography_secondary
                        )
                    ),
                    beforePricePartLength,
                    spannableBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableBuilder
    }

    private fun updateCursor() {

        viewBinding.uiNumberEditText.text?.let { text ->
            val indexForText = getIndexForText(text.toString())
            // The caret is placed after as many display characters as were typed, and only if the
            // display is at least that long, so setSelection is never given an index past the end
            // of the display.
            if (indexForText <= viewBinding.uiNumberText.length()) {
                viewBinding.uiNumberText.setSelection(indexForText)
            }
        }

    }
}
