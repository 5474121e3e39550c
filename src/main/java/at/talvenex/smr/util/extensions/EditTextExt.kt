/*
 * Lets a multi-line EditText scroll its own text inside a scrolling parent by holding back the
 * parent's touch interception.
 */
package at.talvenex.smr.util.extensions

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

fun EditText.enableScrollText() {
    overScrollMode = View.OVER_SCROLL_ALWAYS
    scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
    isVerticalScrollBarEnabled = true
    setOnTouchListener { v, event ->
        if (v is EditText) {
            val editText = v as EditText
            if (!editText.text.isNullOrEmpty()) {
                // The parent is asked not to intercept only while there is text, and interception
                // is allowed again on finger lift.
                v.getParent().requestDisallowInterceptTouchEvent(true)
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        false
    }
}
