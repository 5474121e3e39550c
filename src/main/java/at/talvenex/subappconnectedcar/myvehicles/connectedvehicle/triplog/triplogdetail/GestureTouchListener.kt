/*
 * Forwards every touch event on the view to the wrapped GestureDetector and returns its result as
 * whether the event was consumed.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class GestureTouchListener(val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
