/*
 * Draws a ring chart from percentage entries. drawGraph turns each positive entry into an arc that
 * continues where the previous one ended, starting at 12 o'clock, and stores the stroke width.
 * onSizeChanged fits a square drawing rect in the view center, inset by half that width. onDraw
 * paints a light gray full ring, then draws every stored arc over it. The three share one Paint,
 * the rect and the segment list.
 */
package at.talvenex.subappconnectedcar.views.scorechart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleGraph : View {
    constructor(context: Context?) : super(context) {

        // Property initializers run before this body, so paint already exists and lineWidth still
        // holds LINE_WIDTH; the other constructors repeat the same setup.
        paint.run {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = lineWidth
        }

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.run {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = lineWidth
        }

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.run {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = lineWidth
        }

    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        paint.run {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = lineWidth
        }
    }

    companion object {
        /**
         * Canvas angles grow clockwise from 3 o'clock, so -90 starts the first arc at 12 o'clock.
         */
        private const val START_ANGLE = -90f
        private const val LINE_WIDTH = 30f
    }

    private val paint = Paint()
    private val drawingRect = RectF()
    private val drawingPath = Path()
    private var lineWidth: Float = LINE_WIDTH
    private var segments: MutableList<Segment> = mutableListOf()
    private val lineBackgroundColor = Color.parseColor("#f2f2f2") // Todo: Change from hardcoded values

    /**
     * Clamps values outside the range; otherwise it scales value as a percentage of max, so 50
     * with max 360 gives 180.
     */
    private fun constrain(value: Float, min: Float, max: Float): Float {
        return when {
            value < min -> min
            value > max -> max
            else -> value / 100 * max
        }
    }

    /**
     * endAngle is handed to Path.addArc as the sweep length measured from startAngle, not as an
     * absolute end angle.
     */
    class Segment(
        val value: Float,
        val color: Int,
        val startAngle: Float,
        val endAngle: Float
    )

    fun drawGraph(segments: List<CircleGraphSegment>, lineWidth: Float) {
        this.segments.clear()

        // Sum up values of all segments
        var available = 0f
        var segmentCount = 0
        segments.forEach {
            if (it.value > 0f) {
                available += it.value
                segmentCount++
            }
        }
        /**
         * Example: entries 30 and 20 give available 50 and valueLimit 180.
         */
        val valueLimit =
            constrain(available, 0f, 360f) // Convert total percentage to degrees, limited to 360

        // Skip segments with 0 as value
        var lastSegmentAngle = START_ANGLE
        /**
         * With no positive entry nothing is added, and onDraw shows only the background ring.
         */
        segments.forEach {
            if (it.value > 0) {
                // For the two entries above the cap is 180, so 30 becomes 54 degrees and 20
                // becomes 36.
                var pointAngle =
                    constrain(it.value, 0f, 360f / segmentCount) // limit to the segment's share of 360 degrees

                // relate point value to total angle to get degrees
                pointAngle = pointAngle / valueLimit * (360f - (360f - valueLimit))

                // The step above multiplies by 360 - (360 - valueLimit), which equals valueLimit,
                // so pointAngle stays as it was; the two example arcs start at -90 and -36.
                this.segments.add(Segment(it.value, it.color, lastSegmentAngle, pointAngle))
                lastSegmentAngle += pointAngle
            }
        }

        /**
         * drawingRect is computed in onSizeChanged from the lineWidth, so it is recomputed here
         * for the new width.
         */
        this.lineWidth = lineWidth
        this.paint.strokeWidth = lineWidth
        /**
         * Recomputes drawingRect for the new stroke width, because the rect otherwise changes only
         * when the view size changes.
         */
        onSizeChanged(width, height, width, height)

        invalidate()
    }

    /**
     * Example: a 300 by 200 view with width 30 gives diameter 200 and a rect from (65, 15) to
     * (235, 185), which keeps the stroke inside the view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Calc max diameter
        var diameter = min(w, h)

        // Position rect in the center of the view
        drawingRect.set(
            (w - diameter) / 2f + lineWidth / 2,
            (h - diameter) / 2f + lineWidth / 2,
            (w + diameter) / 2f - lineWidth / 2,
            (h + diameter) / 2f - lineWidth / 2
        )

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Add circle line path as background
        drawingPath.reset()
        paint.color = lineBackgroundColor
        var radius = if (drawingRect.width() < drawingRect.height()) {
            drawingRect.width() / 2
        } else {
            drawingRect.height() / 2
        }
        drawingPath.addCircle(
            drawingRect.centerX(),
            drawingRect.centerY(),
            radius,
            Path.Direction.CW
        )
        canvas.drawPath(drawingPath, paint)

        // Draw all segments
        segments.forEach { segment ->
            drawingPath.reset()
            paint.color = segment.color

            // Draw arc
            drawingPath.addArc(drawingRect, segment.startAngle, segment.endAngle)
            // Round caps extend each arc half a stroke width past its sweep, so a later arc covers
            // the end cap of the one before it.
            canvas.drawPath(drawingPath, paint)
        }
    }

}
