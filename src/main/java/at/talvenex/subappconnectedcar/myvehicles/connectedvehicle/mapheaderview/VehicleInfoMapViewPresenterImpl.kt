/*
 * Keeps the trip data (polyline, its colour, three marker lists) and the vehicle location for a
 * map header, and pushes them to the attached VehicleInfoMapView. When the view is created, it
 * builds a child map presenter, registers it under a fixed key and later forwards activity
 * lifecycle calls to it through that key. When the map reports ready, updateView replays the
 * stored state and picks the camera target. Setters store state first and then draw at once, and
 * every view command is skipped while getView() returns null. Vehicle marker taps pass through to
 * one listener set from outside.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.VehicleInfoMapFragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import javax.inject.Inject

/**
 * Acts as the view's marker-click listener (registered in onViewCreated) and forwards each tap to
 * its own listener.
 */
class VehicleInfoMapViewPresenterImpl : GenericViewPresenter<VehicleInfoMapView>,
    ActivityLifecycleAwarePresenter, VehicleInfoMapViewPresenter,
    VehicleInfoMapView.OnVehicleMarkerClickedListener {

    /**
     * Filled by the init block through the app component; reading it before injection throws
     * because it is lateinit.
     */
    @Inject
    lateinit var mApplicationContext: Context

    /**
     * Used only by switchToFullScreenMapFragment to replace the content fragment.
     */
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Only one listener is held; setting a new one replaces the old, and while it is null, taps
     * are dropped.
     */
    private var mOnVehicleMarkerClickedListener: VehicleInfoMapView.OnVehicleMarkerClickedListener? =
        null

    /**
     * When true, showTripInfo receives showPolylineOffset = false and the polyline camera fit
     * receives true.
     */
    private var mIsFullScreenMap: Boolean = false
    /**
     * Stays LARGE_MAP_VIEW until setTripInfo supplies another mode.
     */
    private var mMapViewMode: Int = MapViewMode.LARGE_MAP_VIEW
    /**
     * Last animate flag from setTripInfo or the move methods; updateView reuses it when replaying.
     */
    private var mAnimate: Boolean = true
    private var mVehicleLocation: Location? = null
    private var mIsTripSelected: Boolean = false
    /**
     * Each point is an Array<Double>; null sends switchToFullScreenMapFragment to the
     * location-only fragment.
     */
    private var mPolyline: List<Array<Double>>? = null
    private var mMarkers: List<MarkerOptions>? = null
    private var mEventMarkers: List<MarkerOptions>? = null
    private var mDtcsMarkers: List<MarkerOptions>? = null
    /**
     * Also acts as the "trip present" check: updateView draws a trip only when this is non-null.
     */
    private var mPolylineColor: String? = null

    /**
     * Runs before each secondary constructor body, because they all delegate to this(), so
     * injected fields are set before the trip data is assigned.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
    }

    constructor() : super()

    /**
     * Used to build a presenter that already holds a trip, such as for the full-screen map
     * fragment.
     */
    constructor(
        polyline: List<Array<Double>>,
        polylineColor: String,
        markers: List<MarkerOptions>?,
        eventsMarkers: List<MarkerOptions>?,
        dtcsMarkers: List<MarkerOptions>?,
        vehicleLocation: Location?,
        isSelectedTrip: Boolean

    ) : this() {
        mPolyline = polyline
        mMarkers = markers
        mEventMarkers = eventsMarkers
        mDtcsMarkers = dtcsMarkers
        mPolylineColor = polylineColor
        mVehicleLocation = vehicleLocation
        mIsTripSelected = isSelectedTrip
    }

    /**
     * Location-only variant; trip fields stay null, so updateView draws no trip.
     */
    constructor(vehiclePosition: Location?, isTripSelected: Boolean) : this() {
        mVehicleLocation = vehiclePosition;
        mIsTripSelected = isTripSelected;
    }

    /**
     * Order matters: the child map presenter is registered and created before initMapView, so the
     * map exists before it is set up.
     */
    override fun onViewCreated(view: VehicleInfoMapView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If createMapView returns null, no child is registered, and the lifecycle forwarding
        // below then finds nothing.
        view.createMapView()?.let { mapView ->
            val mapPresenter = HeaderViewMapPresenter()
            registerChildViewPresenter(
                sVehicleInfoMapViewPresenterImplMapViewPresenterKey,
                mapPresenter
            )
            // The child receives the same saved state bundle as this presenter.
            mapPresenter.onViewCreated(mapView, savedInstanceState)

            // The activity may already be resumed, so the map presenter has to catch up
            val activity = view.context
            // The catch-up check is done only when the view context is an AppCompatActivity; other
            // contexts get no catch-up calls.
            if (activity is AppCompatActivity) {
                val activityLifecycle = activity.lifecycle
                // Example: if this view is created while the activity is already RESUMED, the
                // activity will not call onStart or onResume again, so both are called here
                // directly.
                if (activityLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    mapPresenter.onStart()
                    mapPresenter.onResume()
                }
            }
            view.initMapView()
        }

        // Registered even when createMapView returned null.
        view.setOnVehicleMarkerClickedListener(this)
    }

    override fun onCreateActivity(activity: Activity?) {
    }

    /**
     * Replays the stored state once the map exists, because earlier setTripInfo calls may have
     * reached a view whose map was not ready.
     */
    override fun onMapReady() {
        updateView()
    }

    /**
     * Trip selected with a colour: vehicle marker, then trip, then camera fit to the polyline;
     * with no colour, only the marker is drawn and the camera stays put. Not selected: the trip is
     * drawn if a colour exists, then the camera goes to the vehicle, or, if the location is null,
     * to the current position.
     */
    private fun updateView() {
        if (mIsTripSelected) {
            mVehicleLocation?.let { showVehicleLocation(it) }
            mPolylineColor?.let {
                showTripInfo(
                    mMarkers,
                    mEventMarkers,
                    mDtcsMarkers,
                    mPolyline,
                    it,
                    !mIsFullScreenMap,
                    mMapViewMode
                )
                moveCameraAccordingToPolyline(mAnimate, mIsFullScreenMap)
            }
        } else {
            mPolylineColor?.let {
                showTripInfo(
                    mMarkers,
                    mEventMarkers,
                    mDtcsMarkers,
                    mPolyline,
                    it,
                    !mIsFullScreenMap,
                    mMapViewMode
                )
            }
            mVehicleLocation?.let {
                showVehicleLocation(it)
                moveToVehicleLocation(it, mAnimate)
            } ?: run {
                moveToCurrentLocation(mAnimate)
            }
        }
    }

    /**
     * Picks the fragment factory by whether a polyline is stored; the fields are read when
     * createNewFragment runs, not when this method is called.
     */
    fun switchToFullScreenMapFragment() {
        if (mPolyline != null) {
            mNavigationController.setContentFragment(
                ContentFragmentInfoImpl(
                    VehicleInfoMapFragment.sVehicleInfoMapFragmentTag,
                    object : NavigationControllerDelegate {
                        override fun createNewFragment(fragmentTag: String): Fragment {
                            return VehicleInfoMapFragment.newInstance(
                                mPolyline,
                                mPolylineColor,
                                mMarkers,
                                mEventMarkers,
                                mDtcsMarkers,
                                mVehicleLocation,
                                mIsTripSelected
                            )
                        }

                        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
                        }

                    },
                    true
                )
            )
        } else {
            // Alias for the outer presenter, because inside the anonymous delegate `this` means
            // the delegate.
            val presenter = this
            mNavigationController.setContentFragment(
                ContentFragmentInfoImpl(
                    VehicleInfoMapFragment.sVehicleInfoMapFragmentTag,
                    object : NavigationControllerDelegate {
                        override fun createNewFragment(fragmentTag: String): Fragment {
                            return VehicleInfoMapFragment.newInstance(
                                presenter.mVehicleLocation,
                                mIsTripSelected
                            )
                        }

                        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
                        }

                    },
                    true
                )
            )
        }
    }

    /** Set by the map view once its Google map is ready; marker taps are ignored before. */
    var mapReady: Boolean = false

    /** A tap on the vehicle marker of the map view. */
    fun vehiclePositionMarkerOnClick(marker: com.google.android.gms.maps.model.Marker) {
        onVehicleMarkerClicked(marker.position)
    }

    /** The map view's Google map is set up. */
    fun googleMapIsReady() {
        onMapReady()
    }

    /**
     * Drops the tap silently when no listener is set.
     */
    override fun onVehicleMarkerClicked(vehiclePosition: LatLng) {
        mOnVehicleMarkerClickedListener?.onVehicleMarkerClicked(vehiclePosition)
    }

    /**
     * Stores every value so a later updateView can replay it, then draws at once; the camera is
     * not moved here.
     */
    fun setTripInfo(
        mapViewMode: Int,
        polyline: List<Array<Double>>?,
        polylineColor: String,
        defaultMarkers: List<MarkerOptions>?,
        eventsMarkers: List<MarkerOptions>?,
        dtcsMarkers: List<MarkerOptions>?,
        isTripSelected: Boolean,
        animate: Boolean
    ) {
        mMapViewMode = mapViewMode
        mAnimate = animate
        mPolyline = polyline
        mPolylineColor = polylineColor
        mMarkers = defaultMarkers
        mEventMarkers = eventsMarkers
        mDtcsMarkers = dtcsMarkers
        mIsTripSelected = isTripSelected
        showTripInfo(
            defaultMarkers,
            eventsMarkers,
            dtcsMarkers,
            polyline,
            polylineColor,
            !mIsFullScreenMap,
            mapViewMode
        )
    }

    /**
     * Draws only the vehicle marker and does not move the camera; a null location clears the
     * stored value, so the next updateView moves to the current position.
     */
    fun setVehicleLocation(vehicleLocation: Location?, isTripSelected: Boolean) {
        mVehicleLocation = vehicleLocation
        mIsTripSelected = isTripSelected
        if (vehicleLocation != null) {
            showVehicleLocation(vehicleLocation)
        }
    }


    /**
     * Clears the stored data only, not the drawn map (see invalidateMapHeaderView); mode, animate
     * and full-screen flags are kept, and afterwards updateView draws no trip and moves to the
     * current position.
     */
    fun invalidateData() {
        mPolyline = null
        mPolylineColor = null
        mMarkers = null
        mEventMarkers = null
        mDtcsMarkers = null
        mIsTripSelected = false
        mVehicleLocation = null
    }

    /**
     * Affects only later draws; nothing is redrawn here.
     */
    fun setIsFullMap(isFullScreen: Boolean) {
        mIsFullScreenMap = isFullScreen;
    }

    /**
     * Stores the animate flag even when no view is attached, so a later replay uses it.
     */
    fun moveToVehicleLocation(vehicleLocation: Location, animate: Boolean) {
        mAnimate = animate
        val headerView = getView()
        if (headerView != null) {
            headerView.moveToVehiclePosition(vehicleLocation, animate);
        }
    }

    fun moveToCurrentLocation(animate: Boolean) {
        mAnimate = animate
        val headerView = getView()
        if (headerView != null) {
            headerView.animateToCurrentPosition(animate);
        }
    }

    /**
     * Unlike the two move methods above, this does not store the animate flag.
     */
    fun moveCameraAccordingToPolyline(animate: Boolean, isFullScreenMap: Boolean) {
        val headerView = getView()
        if (headerView != null) {
            headerView.moveCameraAccordingToPolyline(animate, isFullScreenMap);
        }
    }

    fun focusVehiclePositionAnimated(position: Location, addressLine: String?) {
        val headerView = getView()
        if (headerView != null) {
            headerView.focusVehiclePositionAnimated(position, addressLine);
        }
    }

    fun hideFocusOfVehiclePosition(position: Location) {
        val headerView = getView()
        if (headerView != null) {
            headerView.hideFocusOfVehiclePosition(position);
        }
    }

    fun invalidateMapHeaderView() {
        val headerView = getView()
        if (headerView != null) {
            headerView.clearAll();
        }
    }

    /**
     * Wraps event and DTC markers in MarkerItem; a null list becomes an empty list, while the
     * default markers are passed through unwrapped and may be null.
     */
    fun showTripInfo(
        markers: List<MarkerOptions>?,
        eventsMarkers: List<MarkerOptions>?,
        dtcsMarkers: List<MarkerOptions>?,
        polyline: List<Array<Double>>?,
        polylineColor: String,
        showPolylineOffset: Boolean,
        mapViewMode: Int
    ) {
        val eventItems = mutableListOf<MarkerItem>()
        eventsMarkers?.forEach { marker ->
            eventItems.add(MarkerItem(marker));
        }

        val dtcsMarkerItems = mutableListOf<MarkerItem>()
        dtcsMarkers?.forEach { marker ->
            dtcsMarkerItems.add(MarkerItem(marker));
        }

        val headerView = getView()
        if (headerView != null) {
            // Event items are passed as a new ArrayList copy; DTC items are passed as the list
            // built here.
            headerView.showTripInformation(
                markers,
                ArrayList(eventItems),
                dtcsMarkerItems,
                polyline,
                polylineColor,
                showPolylineOffset,
                mapViewMode
            );
        }
    }

    fun showVehicleLocation(vehicleLocation: Location) {
        val headerView = getView()
        if (headerView != null) {
            headerView.showVehiclePosition(vehicleLocation);
        }
    }

    fun setMapOverlayVisibility(visible: Boolean) {
        val headerView = getView()
        if (headerView != null) {
            headerView.setMapViewOverlayVisibility(visible);
        }
    }

    fun handleGoogleMapMode() {
        val headerView = getView()
        if (headerView != null) {
            headerView.handleGoogleMapMode();
        }
    }

    /**
     * Replaces any earlier listener; this is the target that onVehicleMarkerClicked forwards to.
     */
    fun setOnVehicleMarkerClickedListener(listener: VehicleInfoMapView.OnVehicleMarkerClickedListener) {
        mOnVehicleMarkerClickedListener = listener
    }

    /**
     * Each of these lifecycle methods looks up the child by the shared key and forwards only if it
     * exists and implements ActivityLifecycleAwarePresenter; otherwise it does nothing.
     */
    override fun onStart() {
        val mapPresenter = findChildPresenter(sVehicleInfoMapViewPresenterImplMapViewPresenterKey)
        if (mapPresenter != null && mapPresenter is ActivityLifecycleAwarePresenter) {
            mapPresenter.onStart()
        }
    }

    override fun onResume() {
        val mapPresenter = findChildPresenter(sVehicleInfoMapViewPresenterImplMapViewPresenterKey)
        if (mapPresenter != null && mapPresenter is ActivityLifecycleAwarePresenter) {
            mapPresenter.onResume()
        }
    }

    override fun onPause() {
        val mapPresenter = findChildPresenter(sVehicleInfoMapViewPresenterImplMapViewPresenterKey)
        if (mapPresenter != null && mapPresenter is ActivityLifecycleAwarePresenter) {
            mapPresenter.onPause()
        }
    }

    override fun onStop() {
        val mapPresenter = findChildPresenter(sVehicleInfoMapViewPresenterImplMapViewPresenterKey)
        if (mapPresenter != null && mapPresenter is ActivityLifecycleAwarePresenter) {
            mapPresenter.onStop()
        }
    }

    /**
     * Forwarded on the same terms as the other lifecycle calls.
     */
    override fun onLowMemory() {
        val mapPresenter = findChildPresenter(sVehicleInfoMapViewPresenterImplMapViewPresenterKey)
        if (mapPresenter != null && mapPresenter is ActivityLifecycleAwarePresenter) {
            mapPresenter.onLowMemory()
        }
    }

    companion object {
        /**
         * The same key is used to register the child in onViewCreated and to look it up in the
         * lifecycle methods, so the two must match.
         */
        private const val sVehicleInfoMapViewPresenterImplMapViewPresenterKey =
            "sVehicleInfoMapViewPresenterImplMapViewPresenterKey"
    }
}
