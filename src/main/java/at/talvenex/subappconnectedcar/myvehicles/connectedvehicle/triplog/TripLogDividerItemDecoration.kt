/*
 * Draws row dividers on top of the trip-log RecyclerView's visible children. For each adapter
 * position it asks the Delegate whether a divider is wanted and whether it spans the full width.
 * It also asks about a swipe animation that may cover the top rows.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.subappconnectedcar.R

internal class TripLogDividerItemDecoration(private val mDivider: Drawable, private val mDelegate: Delegate, private val mApplicationContext: Context) : RecyclerView.ItemDecoration() {

    interface Delegate {

        fun getSwipeTranslation(): Float

        fun shouldShowDivider(adapterPosition: Int): Boolean

        fun isLastItemOfSection(adapterPosition: Int): Boolean

        fun shouldShowSwipeAnimation(): Boolean
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        c.save()
        val right = parent.width - parent.paddingRight
        // Updated only for children whose divider is not drawn, and still 0 for the first child,
        // so for i == 0 the small-distance test below compares against 0.
        var previousHeight = 0

        var hasSmallDistance: Boolean
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val adapterPosition = parent.getChildAdapterPosition(child)

            if (!mDelegate.shouldShowDivider(adapterPosition)) {
                previousHeight = child.height
                continue
            }

            val left: Int
            // The last item of a section gets a divider starting at the left padding; other rows
            // are indented by the action bar title margin.
            left = if (mDelegate.isLastItemOfSection(adapterPosition)) {
                parent.paddingLeft
            } else {
                mApplicationContext.resources.getDimensionPixelSize(R.dimen.smartconnect__action_bar_title_margin)
            }

            // The divider is drawn inside the bottom edge of the row, not below it.
            val top = child.bottom - mDivider.intrinsicHeight
            val bottom = child.bottom

            // Skip the divider while it is covered by the swipe animation or too close to the top
            if (mDelegate.getSwipeTranslation() > 0 && mDelegate.shouldShowSwipeAnimation() && child.y + previousHeight / 2 <= mDelegate.getSwipeTranslation()) {
                hasSmallDistance = true
            } else {
                if (i == 0) {
                    // E.g. a first child scrolled to y = -100 with top = 150 gives -100 + 75 =
                    // -25, which is below 0, so its divider is skipped while the row is mostly
                    // scrolled off.
                    val distanceBetweenTopAndDivider = top.toDouble() / 2
                    hasSmallDistance = child.y + distanceBetweenTopAndDivider < previousHeight
                } else {
                    hasSmallDistance = false
                }
            }

            if (hasSmallDistance) {
                continue
            }

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }

        c.restore()
    }
}
