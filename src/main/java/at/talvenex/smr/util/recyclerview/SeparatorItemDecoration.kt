/*
 * Draws a divider drawable after each visible item of a RecyclerView using a LinearLayoutManager,
 * below items when orientation is VERTICAL and to their right otherwise. getItemOffsets reserves
 * the drawable's intrinsic height or width after every item, and onDraw paints the drawable near
 * that gap, inset by the optional SeparatorMargins. orientation is a public var read on every
 * call, so changing it affects the next layout and draw passes.
 */
package at.talvenex.smr.util.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.VERTICAL

class SeparatorItemDecoration(
    private val dividerDrawable: Drawable,
    var orientation: Int = VERTICAL,
    private val margins: SeparatorMargins? = null
) : ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == VERTICAL) {
            // The last item gets the gap too, since no position is checked.
            outRect.set(0, 0, 0, dividerDrawable.intrinsicHeight)
        } else {
            outRect.set(0, 0, dividerDrawable.intrinsicWidth, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        // Any value other than VERTICAL, not only HORIZONTAL, takes the horizontal path.
        if (orientation == VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    /**Draw the separator between the elements vertically
     *
     * @param canvas The canvas onto which to draw
     * @param parent The recyclerview
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft + (margins?.left ?: 0)
        val right = parent.width - parent.paddingRight - (margins?.right ?: 0)

        // With any other layout manager, or none, nothing is drawn although offsets are still
        // reserved.
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisibleView = layoutManager.findFirstVisibleItemPosition()
            // A negative position, meaning no visible items, skips drawing.
            if (firstVisibleView >= 0) {
                val lastVisibleView = layoutManager.findLastVisibleItemPosition()

                for (i in firstVisibleView..lastVisibleView) {
                    val child = layoutManager.findViewByPosition(i)
                    // Positions with no attached view yield null and are skipped.
                    child?.let {
                        val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams

                        // Example: bottom 200, bottomMargin 8, margins top 4 and bottom 1,
                        // intrinsicHeight 2 gives top 212 and bottom 213.
                        val top = it.bottom + (layoutParams?.bottomMargin ?: 0) + (margins?.top ?: 0)
                        val bottom = top + dividerDrawable.intrinsicHeight - (margins?.bottom ?: 0)

                        dividerDrawable.setBounds(left, top, right, bottom)
                        dividerDrawable.draw(canvas)
                    }
                }
            }
        }
    }

    /**Draw the separator between the elements horizontally
     *
     * @param canvas The canvas onto which to draw
     * @param parent The recyclerview
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop + (margins?.top ?: 0)
        val bottom = parent.height - parent.paddingBottom - (margins?.bottom ?: 0)

        val layoutManager = parent.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisibleView = layoutManager.findFirstVisibleItemPosition()
            if (firstVisibleView >= 0) {
                val lastVisibleView = layoutManager.findLastVisibleItemPosition()

                for (i in firstVisibleView..lastVisibleView) {
                    val child = layoutManager.findViewByPosition(i) ?: continue
                    val layoutParams = child.layoutParams as? ViewGroup.MarginLayoutParams

                    // Example: right 300, rightMargin 0, margins left 2 and right 1,
                    // intrinsicWidth 4 gives left 302 and right 305.
                    val left = child.right + (layoutParams?.rightMargin ?: 0) + (margins?.left ?: 0)
                    val right = left + dividerDrawable.intrinsicWidth - (margins?.right ?: 0)

                    dividerDrawable.setBounds(left, top, right, bottom)
                    dividerDrawable.draw(canvas)
                }
            }
        }
    }
}
