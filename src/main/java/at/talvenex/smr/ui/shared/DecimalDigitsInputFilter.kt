/*
 * Restricts typed text to a decimal number with a bounded count of digits before and after a dot
 * or comma. It builds the text the edit would produce and refuses the edit when that text does not
 * match.
 */
package at.talvenex.smr.ui.shared

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {

    private val pattern = Pattern.compile("(\\d{0,$digitsBeforeZero})||(\\d{1,$digitsBeforeZero}[.,]\\d{0,$digitsAfterZero})")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // An empty source means characters are being deleted.
        val result = if (source.isEmpty()) {
            dest.removeRange(dstart, dend)
        } else {
            dest.replaceRange(dstart, dend, source)
        }

        // Returning null keeps the edit. Returning "" drops inserted text. For a deletion,
        // returning the removed span puts it back. With 3 and 2 digits, "12,5" passes but "1234"
        // is refused.
        return if (!pattern.matcher(result).matches()) {
            if (source.isEmpty()) {
                dest.subSequence(dstart, dend)
            } else {
                ""
            }
        } else {
            null
        }
    }
}
