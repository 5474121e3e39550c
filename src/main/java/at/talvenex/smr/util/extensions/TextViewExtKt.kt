/*
 * Animates a TextView's maxLines, either expanding to all current lines or collapsing to a given
 * count, and toggles the strike-through paint flag.
 */
package at.talvenex.smr.util.extensions

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView

@SuppressLint("ObjectAnimatorBinding", "ObjectAnimatorBinding")
fun TextView.expandText(duration: Long = 200) {
    expandOrCollapse(true, 1, duration)
}

@SuppressLint("ObjectAnimatorBinding", "ObjectAnimatorBinding")
fun TextView.collapseText(numLines: Int, duration: Long = 200) {
    expandOrCollapse(false, numLines, duration)
}

@SuppressLint("ObjectAnimatorBinding", "ObjectAnimatorBinding")
fun TextView.expandOrCollapse(shouldExpand: Boolean, numLines: Int = 1, duration: Long = 200) {
    ObjectAnimator.ofInt(
        this,
        "maxLines", if (shouldExpand) this.lineCount else numLines
    ).apply {
        setDuration(duration)
        start()
    }
}


var TextView.strikeThrough: Boolean
    get() = (paintFlags and Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG
    set(visible) {
        // Changes only the strike-through bit and keeps every other paint flag, e.g.
        // anti-aliasing.
        paintFlags = if (visible) {
            paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
