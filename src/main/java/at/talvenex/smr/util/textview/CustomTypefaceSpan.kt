/*
 * Sets a fixed typeface on text paint for both measuring and drawing, so the spanned text's size
 * and look come from the same font.
 */
package at.talvenex.smr.util.textview

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Style to include custom font into TextView
 */
internal class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // Drawing also removes any underline; measuring leaves it alone.
        ds.isUnderlineText = false
        applyCustomTypeFace(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        paint.typeface = tf
    }

}
