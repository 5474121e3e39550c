/*
 * Image view that draws two strokes after the image: a thin semi-transparent circular outline,
 * then a round-capped arc whose sweep is the public angle in degrees. Callers set angle or the
 * colors and must trigger a redraw themselves, because neither the angle property nor the color
 * setters invalidate the view.
 */
package at.talvenex.android.onboard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.toColorInt

import at.talvenex.android.R

class ContinueButton(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private var rect: RectF? = null
    private val outlineStrokeWidth = 5f
    private val strokeWidth = 10
    private val paint: Paint = Paint()
    private val outlinePaint: Paint = Paint()
    fun getStrokeWidth(): Int = strokeWidth
    /**
     * Sweep in degrees passed to drawArc, clockwise from the 3 o'clock start; 0 draws no arc and
     * 360 draws a full ring.
     */
    var angle: Float

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = context.getColor(R.color.colorPrimary)
        paint.strokeCap = Paint.Cap.ROUND
        outlinePaint.isAntiAlias = true
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.strokeWidth = outlineStrokeWidth
        outlinePaint.color = "#80FFFFFF".toColorInt()
        angle = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the width sets the radius: half the width minus the 5px outline width, so a
        // 100px-wide view gives radius 45.
        canvas.drawCircle(
            width / 2.toFloat(),
            height / 2.toFloat(),
            width / 2.toFloat() - outlineStrokeWidth,
            outlinePaint
        )
        // Insets the arc bounds by half the 10px stroke so the stroke stays inside the view; a
        // 100x100 view gives bounds from 5,5 to 95,95.
        val left = getStrokeWidth() / 2.toFloat()
        val top = getStrokeWidth() / 2.toFloat()
        val right = width - getStrokeWidth() / 2.toFloat()
        val bottom = height - getStrokeWidth() / 2.toFloat()
        canvas.drawArc(RectF(left, top, right, bottom), START_ANGLE_POINT.toFloat(), angle, false, paint)
    }

    /**
     * Colors the progress arc; the argument is a color resource id, resolved through the context,
     * not a color value.
     */
    fun setBorderColor(@ColorRes resId: Int) {
        paint.color = context.getColor(resId)
    }

    /**
     * Colors the outline circle, replacing the default semi-transparent white.
     */
    fun setCircleColor(@ColorRes resId: Int) {
        outlinePaint.color = context.getColor(resId)
    }

    companion object {
        private const val START_ANGLE_POINT = 0
    }
}
