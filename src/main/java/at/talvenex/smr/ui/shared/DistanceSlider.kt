/*
 * Draws a seek bar in four layers, each later layer over the earlier ones: a background drawable,
 * evenly spaced tick marks, the progress drawable and the thumb. Each layer saves the canvas,
 * translates by the left padding, draws and then restores the canvas. The background and progress
 * bounds are sized from the tick mark's bounds. Those bounds are set by the tick pass, which runs
 * after the background in each frame.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import at.talvenex.smr.R

class DistanceSlider : AppCompatSeekBar {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // The order sets the stacking, so the thumb always sits on top.
        drawBackground(canvas)
        drawSliderTickMarks(canvas)
        drawProgress(canvas)
        drawThumb(canvas)
    }

    /**
     * Draws the slider background drawable behind the ticks and the progress.
     */
    private fun drawBackground(canvas: Canvas) {
        val bgDrawable = ContextCompat.getDrawable(context, R.drawable.distance_slider_background)
        val tickMark = tickMark

        bgDrawable?.let {
            val bgDrawableSaveCount: Int = canvas.save()
            // Translate the padding
            canvas.translate(paddingLeft.toFloat(), 0f)
            // The background takes the middle half of the height; a height of 40 gives 10 to 30.
            // It starts one tick width left of the padding and stops three tick widths short of
            // the view width.
            it.bounds = Rect(
                    -(tickMark?.bounds?.width() ?: 0),
                    height / 4,
                    width - (tickMark?.bounds?.width() ?: 0) * 3,
                    height * 3 / 4)

            it.draw(canvas)
            canvas.restoreToCount(bgDrawableSaveCount)
        }
    }

    private fun drawProgress(canvas: Canvas?) {
        val progressDrawable = progressDrawable
        val tickMark = tickMark
        if (progressDrawable != null) {
            val progressSaveCount: Int = canvas!!.save()
            // Translate the padding
            canvas.translate(paddingLeft.toFloat(), 0f)
            // The progress bounds are one tick width wider than the background, since the right
            // edge is only two tick widths short of the view width.
            progressDrawable.setBounds(Rect(
                    -(tickMark?.bounds?.width() ?: 0),
                    height / 4,
                    width - (tickMark?.bounds?.width() ?: 0) * 2,
                    height * 3 / 4))

            progressDrawable.draw(canvas)
            canvas.restoreToCount(progressSaveCount)
        }
    }

    private fun drawSliderTickMarks(canvas: Canvas?) {
        val tickMark = tickMark
        if (tickMark != null) {
            // One mark is drawn at the start of each interval from min to max. With min 0, max 4
            // and a content width of 200, the spacing is 50 and marks sit at 0, 50, 100 and 150.
            // With fewer than two intervals, no marks are drawn.
            val count = max - min

            if (count > 1) {
                val w = tickMark.intrinsicWidth
                val h = tickMark.intrinsicHeight
                // A negative intrinsic size means the drawable has none, so a half-size of 1 is
                // used.
                val halfW = if (w >= 0) w / 2 else 1
                val halfH = if (h >= 0) h / 2 else 1
                tickMark.setBounds(-halfW, -halfH, halfW, halfH)

                val spacing = ((width - paddingLeft - paddingRight) / count.toFloat())
                val saveCount = canvas!!.save()
                canvas.translate(paddingLeft.toFloat(), (height / 2).toFloat())

                for (i in 0 until count) {
                    canvas.translate(0f, 0f)
                    tickMark.draw(canvas)
                    canvas.translate(spacing, 0f)
                }

                canvas.restoreToCount(saveCount)
            }
        }
    }

    private fun drawThumb(canvas: Canvas?) {
        if (thumb != null) {
            val thumbSaveCount: Int = canvas!!.save()
            // Translate the padding. For the x, we need to allow the thumb to
            // draw in its extra space
            canvas.translate(paddingLeft.toFloat() - thumbOffset, paddingTop.toFloat())
            thumb.draw(canvas)
            canvas.restoreToCount(thumbSaveCount)
        }
    }
}
