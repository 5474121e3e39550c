package at.talvenex.smr.util.recyclerview

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * [LinearSnapHelper] which snaps to the item next to the current one in the direction of the fling.
 */
class SnapHelper : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {

        // No snap view, for example with no children laid out, means there is no snap target.
        val centerView = findSnapView(layoutManager)
            ?: return RecyclerView.NO_POSITION

        // Current centered item
        val position = layoutManager.getPosition(centerView)

        // Item we want to snap to
        var targetPosition = RecyclerView.NO_POSITION
        // The vertical check runs after this one, so if both axes can scroll, velocityY decides
        // the target.
        if (layoutManager.canScrollHorizontally()) {
            targetPosition = if (velocityX < 0) {
                position - 1
            } else {
                position + 1
            }
        }
        if (layoutManager.canScrollVertically()) {
            if (velocityY < 0) {
                targetPosition = position - 1
            } else {
                targetPosition = position + 1
            }
        }

        // Make sure the target position is between 0 and last item position
        val lastItem = layoutManager.itemCount - 1
        // Clamps to 0..lastItem. Flinging back from item 0 gives -1, which becomes 0. With zero
        // items lastItem is -1, so the result is NO_POSITION.
        return minOf(lastItem, maxOf(targetPosition, 0))
    }
}
