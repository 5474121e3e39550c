/*
 * EditText whose drawn cursor and reported focus both follow the showCursor flag, so callers
 * decide when the cursor appears, whatever the real input focus is.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CursorEditText(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun showCursor(show: Boolean) {
        showCursor = show
        isCursorVisible = show
    }

    private var showCursor = false

    override fun isFocused(): Boolean {
        return showCursor
    }

    override fun isCursorVisible(): Boolean {
        return showCursor
    }
}
