/*
 * Price input that shows what is typed in a separate, styled display. A hidden editable field
 * holds the raw digits, and each change is turned into a price and a localized currency string
 * with three decimals. The digits already typed are drawn in the primary text colour and the rest
 * of the formatted string in the secondary colour as a hint, with the display's cursor placed at
 * the boundary. A text watcher drives this for user input, while setPriceText replaces the text
 * with the watcher detached. Callers learn about changes through onPriceChanged, onDone and
 * onFocusLost.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPriceEdittextBinding
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow
import kotlin.ranges.IntRange

class PriceEditText(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Null while the field is empty; otherwise it holds the value last derived by getPrice.
     */
    private var mutableCurrentPrice: Double? = null
    val currentPrice: Double?
        get() = mutableCurrentPrice

    private val viewBinding by viewBinding(ElementPriceEdittextBinding::inflate)

    var onFocusLost: (() -> Unit)? = null
    var onDone: (() -> Boolean)? = null
    var onPriceChanged: ((Double?, String?) -> Unit)? = null

    private var textChangeListener: TextWatcher? = null
    private var defaultValue = 0.0
    /**
     * The zero price with three decimals, shown entirely as hint while nothing is entered.
     */
    private val defaultText = LocalizationHelper.getLocalizedCurrency(context, defaultValue, digits = 3)

    init {
        viewBinding.uiPriceText.setText(getSpannable(hintText = defaultText))
        viewBinding.uiPriceEditText.movementMethod = null
        setupTextListener()

        viewBinding.uiPriceText.showCursor(false)
        // The display mirrors focus: its cursor and activated state follow the raw field. The
        // cursor is repositioned on gaining focus, and onFocusLost fires on losing it.
        viewBinding.uiPriceEditText.setOnFocusChangeListener { _, hasFocus ->
            viewBinding.uiPriceText.showCursor(hasFocus)
            viewBinding.uiPriceText.isActivated = hasFocus
            if (!hasFocus) {
                onFocusLost?.invoke()
            } else {
                updateCursor()
            }
        }

        // Returning true consumes the action, so the default Done handling runs only when onDone
        // is absent or returns false.
        viewBinding.uiPriceEditText.setOnEditorActionListener { _, actionId, _ ->
            var shouldClose = false
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    shouldClose = onDone?.invoke() ?: false
                }
            }
            shouldClose
        }
    }

    fun setPriceText(text: String?) {
        // The watcher is detached so this programmatic setText does not fire onPriceChanged; it is
        // attached again afterwards.
        removeTextListener()
        viewBinding.uiPriceEditText.setText(text)
        setFormattedPriceText(text.orEmpty())
        // Null or empty text clears the stored price instead of storing zero.
        mutableCurrentPrice = text?.let { if (it.isNotEmpty()) getPrice(it) else null }

        setupTextListener()
        updateCursor()
    }

    private fun setFormattedPriceText(text: String) {
        val price = getPrice(text)
        val localizedPrice = LocalizationHelper.getLocalizedCurrency(context, price, digits = 3)
        val cursorIndex = getIndexForText(text)
        // IntRange is inclusive, so for text "14" the index is 4 and characters 0 through 4, five
        // in all, are drawn as typed.
        val firstPart =
            if (cursorIndex != 0) localizedPrice.substring(IntRange(0, cursorIndex)) else null
        // With no typed digits the whole string is hint. Otherwise the hint starts after the typed
        // part, and it is null once the typed part reaches the end.
        val lastPart = if (cursorIndex == 0 || (cursorIndex + 1) < localizedPrice.length) {
            val startIndex = if (cursorIndex != 0) {
                cursorIndex + 1
            } else {
                0
            }
            localizedPrice.substring(IntRange(startIndex, localizedPrice.lastIndex))
        } else {
            null
        }
        viewBinding.uiPriceText.setText(getSpannable(normalText = firstPart, hintText = lastPart))
    }

    // Each entered digit fills the next decimal place: "1459" becomes 1.459
    private fun getPrice(priceText: String): Double {
        val formatter = NumberFormat.getInstance(Locale.getDefault())
        return (priceText.mapIndexed { i, c ->
            val number = formatter.parse(c.toString())
            // Digit i is scaled by 10^-i, so "1459" sums 1 + 0.4 + 0.05 + 0.009; a null parse
            // result adds 0.
            return@mapIndexed number?.let { it.toInt() * (1 / 10.0.pow(i)) } ?: 0.0
        }).sum()
    }

    /**
     * Maps the typed length to the last index of the typed part in the formatted string. It is 0
     * for none and 3 for one digit, then length plus 2, one step per further digit.
     */
    private fun getIndexForText(text: String) = when (text.length) {
        0 -> {
            0
        }
        1 -> {
            3
        }
        else -> {
            text.lastIndex + 3
        }
    }

    private fun removeTextListener() {
        textChangeListener?.let {
            viewBinding.uiPriceEditText.removeTextChangedListener(it)
        }
    }

    private fun setupTextListener() {
        textChangeListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An emptied field returns to the default hint and reports null for both price and
                // text.
                if (s.isNullOrBlank()) {
                    viewBinding.uiPriceText.setText(getSpannable(hintText = defaultText))
                    onPriceChanged?.invoke(null, null)
                    mutableCurrentPrice = null
                    updateCursor()
                    return
                }

                val text = s.toString()
                val price = getPrice(text)
                setFormattedPriceText(text)
                // The callback runs before currentPrice is updated, so reading currentPrice inside
                // it gives the previous value.
                onPriceChanged?.invoke(price, text)
                mutableCurrentPrice = price

                updateCursor()
            }
        }
        viewBinding.uiPriceEditText.addTextChangedListener(textChangeListener)
    }

    /**
     * Either part may be null. The typed part is coloured primary, and the hint, appended after
     * it, is coloured secondary.
     */
    private fun getSpannable(normalText: String? = null, hintText: String? = null): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        if (normalText != null) {
            spannable.append(normalText)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.typography_primary)), 0, spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (hintText != null) {
            val hintStartPosition = spannable.length
            spannable.append(hintText)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.typography_secondary)),
                hintStartPosition, spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun updateCursor() {
        val text = viewBinding.uiPriceEditText.text?.toString()
        text?.let {
            // The cursor goes just after the last typed character, and is left where it is if that
            // position lies past the end of the display's text.
            val position = getIndexForText(it).let { index -> if (index != 0) index + 1 else index }
            if (position <= viewBinding.uiPriceText.length()) {
                viewBinding.uiPriceText.setSelection(position)
            }
        }
    }
}
