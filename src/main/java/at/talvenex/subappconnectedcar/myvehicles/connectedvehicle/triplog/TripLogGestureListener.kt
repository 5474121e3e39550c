/*
 * Gesture listener for the trip-log map area: a double tap opens the full-screen map, and a single
 * tap with no trip selected offers routing apps to navigate to the vehicle's location.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.GestureDetector
import android.view.MotionEvent

import at.talvenex.poi.helper.POIRouteApplicationHelper
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.subappconnectedcar.R

/**
 * The triplog gesture listener
 */
class TripLogGestureListener(private val presenter: TripLogViewPresenterImpl) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }

    /**
     * Returning true from onDown lets the detector keep handling the rest of the gesture,
     * including taps and double taps.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        presenter.vehicleInfoMapViewPresenter?.switchToFullScreenMapFragment()
        presenter.mAnalyticsHelper.trackPageTripLogMap()
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // Open Map App
        if (presenter.mSelectedTrip == null) {
            val sheetTitle = presenter.mApplicationContext.getString(R.string.smartconnect__navigate_to_vehicle_sheet_title)
            // The sheet uses the vehicle's coordinates; if mVehicleLocation is null, null
            // coordinates are passed on.
            POIRouteApplicationHelper.displayRoutingOptions(presenter.view.context, sheetTitle, presenter.mVehicleLocation?.latLng, object : RouteApplicationHelper.OnRoutingAppClickedListener {
                override fun onRoutingAppClicked(selectedRoutingApp: RouteApplicationHelper.RouteApp?) {
                    // A null routing app starts no navigation.
                    selectedRoutingApp?.let {
                        val destinationText = presenter.mApplicationContext.getString(R.string.smartconnect__triplog_vehicle_location_address)
                        POIRouteApplicationHelper.startRoutingAppNavigation(presenter.mVehicleLocation?.latLng, destinationText, presenter.view.context, selectedRoutingApp)
                    }
                }
            })
            return false
        }

        // With a trip selected, the tap falls through to the default handling.
        return super.onSingleTapConfirmed(e)
    }

}
