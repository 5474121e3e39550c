/*
 * Forwards each touch on a view to a GestureDetector and first reports it as a click on that view.
 * The detector's result decides whether the touch is consumed.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class OnViewCreatedTouchListener(private val gestureDetector: GestureDetector) :
    View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Runs for every delivered event (down, move and up alike) before the detector sees it.
        view.performClick()
        return gestureDetector.onTouchEvent(event)
    }
}
