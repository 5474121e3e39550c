/*
 * Builds the drag shadow for a RouteSearchButton. The shadow has the button's full size, and the
 * touch point is placed at the centre of its drag handle, so the shadow sits under the finger
 * relative to the handle.
 */
package at.talvenex.smr.ui.search

import android.graphics.Point
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import at.talvenex.smr.R
import at.talvenex.smr.ui.route.RouteSearchButton

class RouteSearchDragShadowBuilder(view: RouteSearchButton) : View.DragShadowBuilder(view) {

    private val routeSearchButton: RouteSearchButton
        get() = view as RouteSearchButton

    override fun onProvideShadowMetrics(outShadowSize: Point?, outShadowTouchPoint: Point?) {
        if (outShadowSize == null || outShadowTouchPoint == null) return

        outShadowSize.set(view.width, view.height)

        // Set the touch point's position to be in the middle of the drag handle
        val handle = routeSearchButton.findViewById<AppCompatImageView>(R.id.uiDragHandle)
        // The handle's x is relative to its parent. For example, x=10 and width 24 give 10+12=22.
        val middleX: Int = (handle.x + handle.width / 2).toInt()
        val middleY: Int = (handle.y + handle.height / 2).toInt()

        outShadowTouchPoint.set(middleX, middleY)
    }
}
