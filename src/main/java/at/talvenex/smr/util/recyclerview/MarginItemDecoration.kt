package at.talvenex.smr.util.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a list: [verticalMargin] between rows, [horizontalMargin] between columns;
 * with [includeEdges] the same space also goes before the first and after the last item.
 */
class MarginItemDecoration(
    private val verticalMargin: Int,
    private val horizontalMargin: Int = 0,
    private val includeEdges: Boolean = true,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val isFirst = position == 0
        val isLast = position == last
        outRect.top = if (isFirst && !includeEdges) 0 else if (isFirst) verticalMargin else 0
        outRect.bottom = if (isLast && !includeEdges) 0 else verticalMargin
        outRect.left = if (isFirst && !includeEdges) 0 else if (isFirst) horizontalMargin else 0
        outRect.right = if (isLast && !includeEdges) 0 else horizontalMargin
    }
}
