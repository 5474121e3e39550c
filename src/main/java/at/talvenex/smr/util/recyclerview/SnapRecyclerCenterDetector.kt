/*
 * Listens to RecyclerView scrolls and reports the adapter position of the view the snap helper
 * would snap to. It calls centerPositionChanged only when that position differs from the last
 * reported one.
 */
package at.talvenex.smr.util.recyclerview

import androidx.recyclerview.widget.RecyclerView

class SnapRecyclerCenterDetector(private val layoutManager: RecyclerView.LayoutManager,
                                 private val snapHelper: androidx.recyclerview.widget.SnapHelper,
                                 private val centerPositionChanged: (Int) -> Unit
                                ) : RecyclerView.OnScrollListener() {

    private var lastPos = -1
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        snapHelper.findSnapView(layoutManager)?.let { centerView ->
            recyclerView.getChildAdapterPosition(centerView).let { centerPosition ->
                if (centerPosition != lastPos) {
                    // The callback and the lastPos update run later as a posted message, not
                    // inside the scroll callback itself.
                    recyclerView.post {
                        centerPositionChanged(centerPosition)
                        lastPos = centerPosition
                    }
                }
            }

        }

    }
}
