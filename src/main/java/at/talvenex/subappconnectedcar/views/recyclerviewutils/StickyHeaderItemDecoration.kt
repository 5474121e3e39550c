package at.talvenex.subappconnectedcar.views.recyclerviewutils

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the section header of the topmost visible row over the top of the list; the next header
 * pushes it up as it scrolls in. The delegate builds and binds the header and tells which adapter
 * positions are headers.
 */
class StickyHeaderItemDecoration(private val delegate: Delegate) : RecyclerView.ItemDecoration() {

    interface Delegate {
        fun createStickyHeaderView(parent: ViewGroup): View
        fun updateSectionHeaderView(header: View, adapterPosition: Int)
        fun isStickyHeader(adapterPosition: Int): Boolean
        fun getSwipeTranslation(): Float
        fun shouldShowSwipeAnimation(): Boolean
    }

    private var headerView: View? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = (topPosition downTo 0).firstOrNull { delegate.isStickyHeader(it) } ?: return

        val header = headerView ?: delegate.createStickyHeaderView(parent).also { headerView = it }
        delegate.updateSectionHeaderView(header, headerPosition)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(widthSpec, heightSpec)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)

        // The next header pushes the sticky one up when it reaches it.
        var offset = 0f
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != headerPosition && position != RecyclerView.NO_POSITION && delegate.isStickyHeader(position)) {
                if (child.top > 0 && child.top < header.measuredHeight) {
                    offset = (child.top - header.measuredHeight).toFloat()
                }
                if (child.top > 0) break
            }
        }
        val translationX = if (delegate.shouldShowSwipeAnimation()) delegate.getSwipeTranslation() else 0f
        canvas.save()
        canvas.translate(translationX, offset)
        header.draw(canvas)
        canvas.restore()
    }
}
