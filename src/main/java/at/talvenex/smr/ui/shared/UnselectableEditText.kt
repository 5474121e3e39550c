package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An edit text whose text can't be selected: the cursor always stays at the end. */
class UnselectableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val length = text?.length ?: 0
        if (selStart != length || selEnd != length) {
            setSelection(length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
