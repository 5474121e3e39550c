/*
 * Presents a full-screen map for one vehicle by wrapping a child VehicleInfoMapViewPresenterImpl
 * that draws the vehicle position and, for a trip, a coloured polyline with marker groups. The
 * constructors only store the data. onViewCreated then builds the child, registers it under a
 * fixed key, binds it to the view's map view, configures it and calls updateView to wire the
 * overlay buttons. The activity lifecycle callbacks are passed on to whatever child is registered
 * under that key. Tapping the vehicle marker offers routing apps that navigate to the stored
 * vehicle location.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.poi.helper.POIRouteApplicationHelper
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject

class VehicleInfoMapFragmentViewPresenterImpl() :
    GenericViewPresenter<VehicleInfoMapFragmentView>(),
    ActivityLifecycleAwarePresenter {

    companion object {
        /**
         * The same string is used in onViewCreated to register the child and in every lifecycle
         * forward to look it up again, so these must match.
         */
        private const val sVehicleInfoMapViewPresenterImplHMapViewPresenterKey =
            "sVehicleInfoMapViewPresenterImplHMapViewPresenterKey"
    }

    init {
        // This runs inside the primary constructor, so both secondary constructors have the
        // injected context and navigation controller before their own bodies run.
        SmartConnectSubApp.appComponent.inject(this)
    }

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Null until onViewCreated builds it, which is why the button listeners reach it through safe
     * calls.
     */
    private var vehicleInfoMapViewPresenterImpl: VehicleInfoMapViewPresenterImpl? = null

    private var mVehicleLocation: Location? = null
    private var mIsTripSelected: Boolean = false
    /**
     * Trip path as coordinate arrays; if it is null the polyline button is disabled in updateView.
     */
    private var mPolyline: List<Array<Double>>? = null
    private var mDefaultMarkers: List<MarkerOptions>? = null
    private var mEventsMarkers: List<MarkerOptions>? = null
    private var mDtcsMarkers: List<MarkerOptions>? = null
    private var mPolylineColor: String? = null

    constructor(
        polyline: List<Array<Double>>, polylineColor: String?, defaultMarkers: List<MarkerOptions>?,
        eventsMarkers: List<MarkerOptions>?, dtcsMarkers: List<MarkerOptions>?,
        vehiclePosition: Location?, isTripSelected: Boolean
    ) : this() {
        mPolyline = polyline
        mDefaultMarkers = defaultMarkers
        mEventsMarkers = eventsMarkers
        mDtcsMarkers = dtcsMarkers
        mPolylineColor = polylineColor
        mVehicleLocation = vehiclePosition
        mIsTripSelected = isTripSelected
    }

    /**
     * The vehicle-only variant leaves the polyline, colour and markers null, so onViewCreated
     * takes the location-only branch.
     */
    constructor(
        vehiclePosition: Location?, isTripSelected: Boolean
    ) : this() {
        mVehicleLocation = vehiclePosition
        mIsTripSelected = isTripSelected
    }

    override fun onViewCreated(view: VehicleInfoMapFragmentView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The full child constructor is used only when both polyline and colour are set; for
        // example, a polyline with a null colour falls back to the location-only child and the
        // markers are not passed on.
        if (mPolyline != null && mPolylineColor != null) {
            vehicleInfoMapViewPresenterImpl = VehicleInfoMapViewPresenterImpl(
                mPolyline!!,
                mPolylineColor!!,
                mDefaultMarkers,
                mEventsMarkers,
                mDtcsMarkers,
                mVehicleLocation,
                mIsTripSelected
            )
        } else {
            vehicleInfoMapViewPresenterImpl = VehicleInfoMapViewPresenterImpl(
                mVehicleLocation, mIsTripSelected
            )
        }
        vehicleInfoMapViewPresenterImpl = vehicleInfoMapViewPresenterImpl ?: VehicleInfoMapViewPresenterImpl()
        // Registering here, before onStart and the other lifecycle calls arrive, lets
        // findChildPresenter return this child for forwarding.
        registerChildViewPresenter(
            sVehicleInfoMapViewPresenterImplHMapViewPresenterKey,
            vehicleInfoMapViewPresenterImpl!!
        )

        view.vehicleInfoMapView.let { vehicleInfoMapView ->
            vehicleInfoMapView.setPresenter(vehicleInfoMapViewPresenterImpl!!)
            vehicleInfoMapViewPresenterImpl?.onViewCreated(vehicleInfoMapView, savedInstanceState)
            vehicleInfoMapViewPresenterImpl?.setMapOverlayVisibility(false)
            vehicleInfoMapViewPresenterImpl?.setIsFullMap(true)
            vehicleInfoMapViewPresenterImpl?.setOnVehicleMarkerClickedListener(object :
                VehicleInfoMapView.OnVehicleMarkerClickedListener {
                override fun onVehicleMarkerClicked(vehiclePosition: LatLng) {
                    // The routing target is the stored mVehicleLocation, not the LatLng the marker
                    // callback supplies; a null location is passed through as null.
                    POIRouteApplicationHelper.displayRoutingOptions(
                        view.context,
                        mApplicationContext.getString(R.string.smartconnect__navigate_to_vehicle_sheet_title),
                        mVehicleLocation?.latLng,
                        object : RouteApplicationHelper.OnRoutingAppClickedListener {
                            override fun onRoutingAppClicked(routeApp: RouteApplicationHelper.RouteApp?) {
                                // If no routing app was chosen, routeApp is null and nothing
                                // starts.
                                routeApp?.let {
                                    POIRouteApplicationHelper.startRoutingAppNavigation(
                                        mVehicleLocation?.latLng,
                                        mApplicationContext.getString(R.string.smartconnect__triplog_vehicle_location_address),
                                        view.context,
                                        routeApp
                                    )
                                }
                            }
                        }
                    )
                }
            })
        }

        updateView()
    }

    private fun updateView() {
        // Buttons are only switched off here when their data is missing; nothing in this class
        // turns them back on.
        getView().let { mapView ->
            if (mPolyline == null) {
                mapView.setEnablePolylineButton(false)
            }
            if (mVehicleLocation == null) {
                mapView.setEnableVehicleButton(false)
            }

            mapView.setOnCloseContainer(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Closing the map leaves the screen by popping the navigation back stack.
                    mNavigationController.popBackstack()
                }
            })

            mapView.setOnVehicleLocationButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The non-null assertion depends on the vehicle button being disabled above
                    // whenever mVehicleLocation is null.
                    vehicleInfoMapViewPresenterImpl?.moveToVehicleLocation(mVehicleLocation!!, true)
                }
            })

            mapView.setOnUserLocationButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    vehicleInfoMapViewPresenterImpl?.moveToCurrentLocation(true)
                }
            })

            mapView.setOnPolylineButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Both flags are passed as true; the child decides what they mean when it fits
                    // the camera to the trip polyline.
                    vehicleInfoMapViewPresenterImpl?.moveCameraAccordingToPolyline(true, true)
                }
            })

            mapView.setOnSatelliteButtonListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    vehicleInfoMapViewPresenterImpl?.handleGoogleMapMode()
                }
            })
        }
    }

    /**
     * Each forward does nothing if no child is registered under the key or the child does not
     * implement ActivityLifecycleAwarePresenter.
     */
    override fun onStart() {
        (findChildPresenter(sVehicleInfoMapViewPresenterImplHMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onStart()
    }

    override fun onResume() {
        (findChildPresenter(sVehicleInfoMapViewPresenterImplHMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onResume()
    }

    override fun onPause() {
        (findChildPresenter(sVehicleInfoMapViewPresenterImplHMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onPause()
    }

    override fun onStop() {
        (findChildPresenter(sVehicleInfoMapViewPresenterImplHMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onStop()
    }

    override fun onLowMemory() {
        (findChildPresenter(sVehicleInfoMapViewPresenterImplHMapViewPresenterKey) as? ActivityLifecycleAwarePresenter)?.onLowMemory()
    }

    /**
     * Nothing is forwarded for activity creation, unlike the other lifecycle calls.
     */
    override fun onCreateActivity(activity: Activity?) {

    }

}
