/*
 * A Google Maps MapView that, on every touch event it receives, tells its parent not to intercept
 * touches, so an enclosing scrollable container does not take over pans and zooms on the map.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView

class PersonalZoneMapView : MapView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
    constructor(context: Context, googleMapOptions: GoogleMapOptions) : super(context, googleMapOptions)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This is repeated for every event because a ViewGroup clears the flag when a new gesture
        // begins, and the request must be in place before the event is dispatched.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
