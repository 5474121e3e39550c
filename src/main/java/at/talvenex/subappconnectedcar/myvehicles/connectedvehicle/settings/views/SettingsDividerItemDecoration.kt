/*
 * Draws a horizontal divider over the bottom edge of each visible RecyclerView row. For each row
 * it asks the Delegate, by adapter position, whether the row ends a section. A row that ends a
 * section gets a line starting at the parent's left padding, and every other row gets a line
 * starting at the margin_left dimension.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import at.talvenex.subappconnectedcar.R

class SettingsDividerItemDecoration(
    private val mDivider: Drawable,
    private val mDelegate: Delegate,
    private val mApplicationContext: Context
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        c.save()
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val left: Int
            // The divider overlaps the child's last pixels. With bottom 200, intrinsic height 2
            // and no bottom padding, it covers 198 to 200.
            val top = child.bottom.minus(mDivider.intrinsicHeight)
            val bottom = child.bottom + child.paddingBottom
            val adapterPosition = parent.getChildAdapterPosition(child)
            // Dividers inside a section are indented; the last item of a section spans the full width
            left = if (!mDelegate.isLastItemOfSection(adapterPosition)) {
                mApplicationContext.resources.getDimensionPixelSize(R.dimen.margin_left)
            } else {
                parent.paddingLeft
            }
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
        c.restore()
    }

    /**
     * Lets the caller define section boundaries by adapter position, so the decoration itself
     * holds no section data.
     */
    interface Delegate {
        fun isLastItemOfSection(adapterPosition: Int): Boolean
    }
}
