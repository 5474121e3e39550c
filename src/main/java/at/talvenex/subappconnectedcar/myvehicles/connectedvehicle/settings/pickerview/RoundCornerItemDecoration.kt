/*
 * Clips the RecyclerView's canvas to a rounded rectangle that encloses all attached children, so
 * the grid as a whole gets rounded outer corners. onDraw runs before the children are drawn on the
 * same canvas, so the clip also shapes the children. The bounds are recomputed on every draw from
 * whichever children are currently attached.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

import at.talvenex.subappconnectedcar.R

class RoundCornerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mApplicationContext: Context = context

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val rectToClip = getRectToClip(parent)
        val path = Path()
        // The same dimension resource gives both corner radii, in whole pixels.
        path.addRoundRect(rectToClip,
                mApplicationContext.resources.getDimensionPixelSize(R.dimen.smartconnect__settings_gridview_round_corner_radius).toFloat(),
                mApplicationContext.resources.getDimensionPixelSize(R.dimen.smartconnect__settings_gridview_round_corner_radius).toFloat(),
                Path.Direction.CW)
        canvas.clipPath(path)
    }

    private fun getRectToClip(parent: RecyclerView): RectF {
        // initial left & top values are maximum(for Float) so that they get overwritten by minimum value of any child
        // initial right & bottom 0 so that they get overwritten by maximum value of any child
        val rectToClip = RectF(Float.MAX_VALUE, Float.MAX_VALUE, 0f, 0f)
        // The loop widens this copy. With no children it keeps the start values: left and top at
        // Float.MAX_VALUE, right and bottom at 0.
        val childRect = RectF(rectToClip)
        val rect = Rect()
        for (i in 0 until parent.childCount) {
            // These bounds include decoration insets and margins. For example, cells at
            // (0,0,100,100) and (100,0,200,100) give a clip of (0,0,200,100).
            parent.getDecoratedBoundsWithMargins(parent.getChildAt(i), rect)
            childRect.left = Math.min(childRect.left, rect.left.toFloat())
            childRect.top = Math.min(childRect.top, rect.top.toFloat())
            childRect.right = Math.max(childRect.right, rect.right.toFloat())
            childRect.bottom = Math.max(childRect.bottom, rect.bottom.toFloat())
        }
        return childRect
    }
}
