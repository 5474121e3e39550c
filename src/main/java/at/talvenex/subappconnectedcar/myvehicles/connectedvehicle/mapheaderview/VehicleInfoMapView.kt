/*
 * Shows a vehicle's position and trip data on a Google map inside a header view built from
 * connectedcar__map_header_layout. The host must call createMapView before initMapView, because
 * the map view field is only assigned in createMapView. Once the map is ready, the callback sets
 * up two cluster managers (DTCs and events), applies the stored map type and hands control back to
 * the presenter. Trip drawing goes through showTripInformation, which stores the marker lists and
 * view mode and then redraws the polyline, the default markers and both clusters. The vehicle is
 * drawn either as a marker icon or as a pair of circles, and the zoom, polyline and marker state
 * that later calls need is kept in fields of this view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview

import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location as VehicleLocation
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.GoogleMapHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.VehicleLocationAddressView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.clustering.ClusterManager

import pepper.android.location.LocationModule

/**
 * Map header view that owns the GoogleMap reference, the drawn vehicle shapes, the polyline, the
 * default markers and the cluster managers, and forwards clicks to listeners and the presenter.
 */
class VehicleInfoMapView : FrameLayout {

    private lateinit var vBottomSeparator: View
    private lateinit var vMapViewOverlay: View
    private lateinit var vMapview: MapView
    private lateinit var vRoot: View
    private lateinit var vVehicleLocationAddressView: VehicleLocationAddressView
    private lateinit var vHeaderViewExpand: FloatingActionButton

    /**
     * Read by animateToCurrentPosition, which does nothing while this is null.
     */
    private var mUserLocation: Location? = null
    /**
     * Outer ring drawn 3 units wider than vVehicleCircle; updateViewToVehicle, drawVehicleIcon and
     * the radius animation all keep the two in step.
     */
    private var vVehicleShadow: Circle? = null
    private var vVehicleCircle: Circle? = null
    /**
     * Icon form of the vehicle, used instead of the circles; drawVehicleIcon removes both forms
     * before it draws.
     */
    private var vVehicleMarker: Marker? = null
    private var vVehicleMarkerOptions: MarkerOptions? = null
    private lateinit var locationModule: LocationModule
    /**
     * Passed to GoogleMapHelper.createCameraUpdate when the camera is fitted to the polyline.
     */
    private var mShowPolylineOffset = false

    private lateinit var mPolylineColor: String
    private var mDisplayedPolyline: Polyline? = null
    /**
     * Non-clustered default markers currently on the map; updateViewToEventMarkers removes them
     * before it adds the new set.
     */
    private val mDisplayedMarkers = ArrayList<Marker>()

    /**
     * Last lists given to showTripInformation, kept so resetLastMarker and the cluster click
     * handlers can redraw the same trip data.
     */
    private var defaultMarkers: List<MarkerOptions>? = null
    private var eventMarkers: ArrayList<MarkerItem>? = null
    private var dtcsMarkers: List<MarkerItem>? = null

    /**
     * Map type chosen with handleGoogleMapMode, stored so it can be applied when the map becomes
     * ready later.
     */
    private var mGoogleMapType = GoogleMap.MAP_TYPE_NORMAL
    /**
     * Passed to every ClusterRenderer this view creates; showTripInformation updates it before the
     * renderers are rebuilt.
     */
    private var viewMode: Int = MapViewMode.LARGE_MAP_VIEW

    private var mOnVehicleMarkerClickedListener: OnVehicleMarkerClickedListener? = null
    private var mOnMapHeaderViewClickedListener : OnMapHeaderViewClickedListener? = null

    private var mGoogleMap: GoogleMap? = null
    private var mDTCsClusterManager: ClusterManager<MarkerItem>? = null
    private var mEventsClusterManager: ClusterManager<MarkerItem>? = null
    private var mOnMarkerShownListener: OnMarkerShownListener? = null
    /**
     * Cluster item whose icon was last switched to the clicked state; resetLastMarker restores its
     * normal icon.
     */
    private var mLastClickedMarker: MarkerItem? = null
    var mPresenter: VehicleInfoMapViewPresenterImpl? = null
    private var mCurrentMarker: Marker? = null

    constructor(context: Context) : super(context) {
        init()
    }

    fun setOnMapHeaderViewClickedListener(onMapHeaderViewClickedListener: OnMapHeaderViewClickedListener) {
        mOnMapHeaderViewClickedListener = onMapHeaderViewClickedListener
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }
    /**
     * Variant for code that needs a callback each time the vehicle circles are drawn by
     * updateViewToVehicle.
     */
    constructor(context: Context, onMarkerShownListener: OnMarkerShownListener) : super(context) {
        mOnMarkerShownListener = onMarkerShownListener
        init()
    }

    /**
     * Inflates the layout into this view and loads the default polyline color, which clearAll
     * loads again when it resets the view.
     */
    private fun init() {
        val mView = LayoutInflater.from(context).inflate(
                R.layout.connectedcar__map_header_layout, this, true)
        vRoot = mView
        locationModule = LocationModule(context)
        mPolylineColor = context.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)

        // The framework calls onFinishInflate only for views inflated from XML, so calling it here
        // makes the child lookups happen for the code-only constructors too.
        onFinishInflate()
    }

    /**
     * Looks up the child views and wires the expand button to the header click listener.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        vHeaderViewExpand = vRoot.findViewById(R.id.connectedcar__mapheader_header_expand)
        vMapViewOverlay = vRoot.findViewById(R.id.connectedcar__mapheader_map_view_overlay)
        vVehicleLocationAddressView = vRoot.findViewById(R.id.connectedcar__mapheader_address_view)
        vBottomSeparator = vRoot.findViewById(R.id.connectedcar__mapheader_bottom_separator)

        vHeaderViewExpand.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                mOnMapHeaderViewClickedListener?.onMapHeaderViewClicked()
            }
        })
        // The button starts non-clickable; it becomes clickable once a vehicle position, a
        // polyline or non-empty default markers are drawn.
        vHeaderViewExpand.isClickable = false


    }

    /**
     * Must run before initMapView, moveCameraAccordingToPolyline or any other use of vMapview,
     * because this is the only place the lateinit field is assigned.
     */
    fun createMapView() :MapView {
        vMapview  = vRoot.findViewById<MapView>(R.id.connectedcar__mapheader_map_view)
        return vMapview
    }

    fun setMapViewOverlayVisibility(visible: Boolean) {
        vMapViewOverlay.visibility = if(visible) View.VISIBLE else View.GONE

    }

    fun setPresenter(presenter: VehicleInfoMapViewPresenterImpl) {
        mPresenter = presenter

    }

    fun setMapViewOverlayTouchListener(listener: OnTouchListener) {
        vMapViewOverlay.setOnTouchListener(listener)
    }

    /**
     * Requests the map asynchronously; every draw call before the callback runs finds mGoogleMap
     * null and draws nothing.
     */
    fun initMapView() {
        vMapview.getMapAsync(MapReadyCallback(mapHeaderView = this))
    }

    /** A tapped cluster zooms the map in to the bounds of its markers. */
    private inner class ClusterOnClickListener(private val mapHeaderView: VehicleInfoMapView) : ClusterManager.OnClusterClickListener<MarkerItem> {
        /**
         * Returning true consumes the click, so the map library's own cluster click handling is
         * skipped and only this zoom runs.
         */
        override fun onClusterClick(cluster: com.google.maps.android.clustering.Cluster<MarkerItem>): Boolean {
            val builder = com.google.android.gms.maps.model.LatLngBounds.Builder()
            cluster.items.forEach { builder.include(it.position) }
            // Fits every item of the cluster into view with 100 pixels of padding.
            mapHeaderView.mGoogleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
            return true
        }
    }

    /**
     * Runs once the GoogleMap exists and builds all map-side state: presenter flag, traffic layer,
     * both cluster managers with renderers and info windows, the map type and the marker click
     * listener.
     */
    private inner class MapReadyCallback(private val mapHeaderView : VehicleInfoMapView?) : OnMapReadyCallback {
        override fun onMapReady(googleMap: GoogleMap) {
            // Set first, so the marker click listener below already finds the map ready.
            mapHeaderView?.mPresenter?.mapReady = true

            try {
                googleMap?.isTrafficEnabled = true
            } catch (e: NullPointerException) {
                Log.e(VehicleInfoMapView::class.java.simpleName, e.message
                        ?: "Google Map Api key is not activated.", e)
            }
            val context = mapHeaderView!!.context
            mapHeaderView.mGoogleMap = googleMap
            // Sends every marker click to the presenter, and only while mapReady is true;
            // returning true consumes the click, so the map does not show an info window or move
            // the camera by itself.
            val clickListener = GoogleMap.OnMarkerClickListener { marker ->
                if (mapHeaderView?.mPresenter?.mapReady == true) {
                    mapHeaderView.mPresenter!!.vehiclePositionMarkerOnClick(marker)
                }
                true
            }
            mapHeaderView.mDTCsClusterManager = ClusterManager(context, googleMap)
            mapHeaderView.mDTCsClusterManager?.setOnClusterClickListener(ClusterOnClickListener(mapHeaderView))
            // A DTC item with a null or empty title returns false and is not handled here; a
            // titled one becomes the last clicked marker, every marker icon is reset and this one
            // gets the clicked DTC icon.
            val dtcClickListener = ClusterManager.OnClusterItemClickListener<MarkerItem> { marker ->
                if (!TextUtils.isEmpty(marker.title)) { // We consider only markers that have title!
                    mapHeaderView.mLastClickedMarker = marker
                    TripHelper.resetLastClickedMarker(context, mapHeaderView.defaultMarkers, mapHeaderView.eventMarkers, mapHeaderView.dtcsMarkers, mapHeaderView)
                    val dtcIcon: BitmapDescriptor = TripHelper.getClickedDTCIcon(context)
                    marker.setIcon(dtcIcon)
                    true
                } else {
                    false
                }
            }
            val dTCsInfoWindowAdapterType = MapViewInfoWindowAdaptor.Companion.InfoWindowAdaptorType.DTCs
            mapHeaderView.mDTCsClusterManager?.setOnClusterItemClickListener(dtcClickListener)
            // The renderer is given the current viewMode and mCurrentMarker;
            // updateViewToEventMarkers builds a new one later with the viewMode of the time.
            mapHeaderView.mDTCsClusterManager?.renderer = ClusterRenderer(context, googleMap, mapHeaderView.mDTCsClusterManager, context.resources.getDrawable(R.drawable.smartconnect__cluster_red_icon), mapHeaderView.viewMode, mapHeaderView.mCurrentMarker)
            // This listener is replaced by the combined one set a few lines below, since the map
            // keeps only one camera-idle listener.
            googleMap?.setOnCameraIdleListener(mapHeaderView.mDTCsClusterManager)
            mapHeaderView.mDTCsClusterManager?.markerCollection?.setInfoWindowAdapter(MapViewInfoWindowAdaptor(context, dTCsInfoWindowAdapterType))
            mapHeaderView.mEventsClusterManager = ClusterManager(context, googleMap)
            mapHeaderView.mEventsClusterManager?.setOnClusterClickListener(ClusterOnClickListener(mapHeaderView))
            // Same as the DTC handler, but the clicked icon depends on the event type, which is
            // found again from the marker title.
            val eventsClickListener = ClusterManager.OnClusterItemClickListener<MarkerItem> { marker ->
                if (!TextUtils.isEmpty(marker.title)) { // We consider only markers that have title!
                    mapHeaderView.mLastClickedMarker = marker
                    TripHelper.resetLastClickedMarker(context, mapHeaderView.defaultMarkers, mapHeaderView.eventMarkers, mapHeaderView.dtcsMarkers, mapHeaderView)
                    val eventTitle = mapHeaderView.mLastClickedMarker!!.title
                    val event = TripHelper.getEventFromDescription(context, eventTitle)
                    val icon: BitmapDescriptor = TripHelper.getClickedEventIcon(event, context)
                    marker.setIcon(icon)
                    true
                } else {
                    false
                }
            }
            val eventsInfoWindowAdapterType = MapViewInfoWindowAdaptor.Companion.InfoWindowAdaptorType.EVENTS
            mapHeaderView.mEventsClusterManager?.setOnClusterItemClickListener(eventsClickListener)
            mapHeaderView.mEventsClusterManager?.renderer = ClusterRenderer(context, googleMap, mapHeaderView.mEventsClusterManager, context.resources.getDrawable(R.drawable.smartconnect__cluster_blue_icon), mapHeaderView.viewMode, mapHeaderView.mCurrentMarker)
            // Both cluster managers re-cluster when the camera stops, so both clusters follow zoom
            // changes.
            googleMap?.setOnCameraIdleListener {
                mapHeaderView.mDTCsClusterManager?.onCameraIdle()
                mapHeaderView.mEventsClusterManager?.onCameraIdle()
            }
            mapHeaderView.mEventsClusterManager?.markerCollection?.setInfoWindowAdapter(MapViewInfoWindowAdaptor(context, eventsInfoWindowAdapterType))
            // Applies the type last chosen in handleGoogleMapMode, e.g. satellite if it was
            // toggled before the map was ready.
            val mapType: Int = mapHeaderView.mGoogleMapType
            googleMap?.mapType = mapType
            try {
                googleMap?.setOnMarkerClickListener(clickListener)

            } catch (e: NullPointerException) {
                Log.e(VehicleInfoMapView::class.java.simpleName, e.message
                        ?: "Google Map Api key is not activated.", e)
            }
            // Called last, so the presenter sees a map that is fully configured.
            mapHeaderView.mPresenter!!.googleMapIsReady()

        }
    }

    /**
     * Zooms to the vehicle and shows its address. On API 21 and newer the circle is drawn at
     * radius 10 and grows to 20; below that it is drawn at 20 right away with no animation.
     */
    fun focusVehiclePositionAnimated(position: VehicleLocation, addressLine: String?) {
        if (Build.VERSION.SDK_INT < 21) {
            updateViewToVehicle(position, VehicleInfoMapView.Companion.zoomedCircleRadius)
            moveToVehiclePosition(position,false)
        } else {
            updateViewToVehicle(position, VehicleInfoMapView.Companion.defaultCircleRadius)
            moveToVehiclePosition(position,false)
            animateCircle(VehicleInfoMapView.Companion.defaultCircleRadius.toInt(), VehicleInfoMapView.Companion.zoomedCircleRadius.toInt())
        }
        // The subtitle is changed only when an address is given, so a null address leaves the
        // previous text in place.
        vVehicleLocationAddressView.showAddress(true)
        if(addressLine != null) {
            vVehicleLocationAddressView.setSubtitle(addressLine)
        }
    }

    /**
     * Switches from the circle form back to the icon form and hides the address.
     */
    fun hideFocusOfVehiclePosition(position: VehicleLocation){
        vVehicleLocationAddressView.showAddress(false)
        drawVehicleIcon(position)
        moveToVehiclePosition(position, false)
    }

    fun showHeaderViewExpanded(show: Boolean) {
        if(!show) {
            vHeaderViewExpand.visibility = View.GONE
        }
        else {
            vHeaderViewExpand.visibility = View.VISIBLE
        }
    }

    fun showVehiclePosition(vehicleLocation: VehicleLocation) {
        drawVehicleIcon(vehicleLocation)
    }



    /**
     * Centers on the stored user location at zoom 17, animated or not.
     */
    fun animateToCurrentPosition(animate: Boolean) {
        if (mUserLocation != null) {
            val position = CameraPosition.Builder()
                    .target(LatLng(mUserLocation!!.latitude, mUserLocation!!.longitude))
                    .zoom(zoomLevel.toFloat())
                    .build()
            if (animate) {
                mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            } else {
                mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
            }
        }
    }

    /**
     * Same as animateToCurrentPosition but for the vehicle; it returns early when the location or
     * its latLng is null.
     */
    fun moveToVehiclePosition(vehicleLocation: VehicleLocation?, animate: Boolean) {
        vehicleLocation?.let {
            val latLng = it.latLng ?: return
            val position = CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomLevel.toFloat())
                .build()
            if (animate) {
                mGoogleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            } else {
                mGoogleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
            }
        }
    }

    /**
     * Stores all trip inputs in fields first, because updateViewToEventMarkers and resetLastMarker
     * read viewMode and the marker lists from them.
     */
    fun showTripInformation(defaultMarkers: List<MarkerOptions>?, eventsMarkerOptions: ArrayList<MarkerItem>?, dtcsMarkerOptions: List<MarkerItem>?,
                            polyline: List<Array<Double>>?, polylineColor: String, showPolylineOffset: Boolean, mapViewMode: Int) {
        viewMode = mapViewMode
        mShowPolylineOffset = showPolylineOffset
        mPolylineColor = polylineColor
        this.defaultMarkers = defaultMarkers
        eventMarkers = eventsMarkerOptions
        dtcsMarkers = dtcsMarkerOptions
        updateMapWithPolyline(polyline, polylineColor)
        updateViewToEventMarkers(defaultMarkers, eventsMarkerOptions, dtcsMarkerOptions)
    }

    fun setOnVehicleMarkerClickedListener(listener: OnVehicleMarkerClickedListener) {
        mOnVehicleMarkerClickedListener = listener
    }

    fun showBottomSeparator() {
        vBottomSeparator.visibility = View.VISIBLE
    }


    interface OnVehicleMarkerClickedListener {
        fun onVehicleMarkerClicked(vehiclePosition : LatLng)

    }

    interface OnMapHeaderViewClickedListener {
        fun onMapHeaderViewClicked()
    }

    interface OnMarkerShownListener {
        fun onMarkerShown()
    }

    /**
     * mGoogleMap.clear removes every marker, shape and polyline from the map, so dropping the
     * polyline reference is enough to forget it here; cluster items are cleared so the next
     * cluster call starts empty.
     */
    fun clearAll() {
        mDisplayedMarkers.clear()
        mEventsClusterManager?.clearItems()
        mDTCsClusterManager?.clearItems()
        mDisplayedPolyline = null
        mPolylineColor = context.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
        mGoogleMap?.clear()
    }

    /**
     * Toggles between normal and satellite. When mGoogleMap is null the else branch runs, so the
     * stored type is reset to normal.
     */
    fun handleGoogleMapMode() {
        if (mGoogleMap != null && mGoogleMap!!.mapType == GoogleMap.MAP_TYPE_NORMAL) {
            mGoogleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            mGoogleMapType = GoogleMap.MAP_TYPE_SATELLITE
        } else {
            mGoogleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            mGoogleMapType = GoogleMap.MAP_TYPE_NORMAL
        }
    }

    /**
     * Fits the camera to the displayed polyline and default markers using the map view size,
     * screen metrics and zoom 17. A null update from the helper leaves the camera as it is.
     */
    fun moveCameraAccordingToPolyline(animate: Boolean,
                                      isFullScreenMap: Boolean) {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)

        val cameraUpdate = GoogleMapHelper.createCameraUpdate(
                mDisplayedPolyline, mDisplayedMarkers, vMapview.width,
                vMapview.height, VehicleInfoMapView.Companion.zoomLevel.toFloat(), metrics, mShowPolylineOffset, isFullScreenMap)


        if (cameraUpdate != null) {
            // apply the camera update after a short delay
            Handler().postDelayed({
                if (animate) {
                    mGoogleMap?.animateCamera(cameraUpdate)
                } else {
                    mGoogleMap?.moveCamera(cameraUpdate)
                }
            }, 30)
        }
    }

    /**
     * Replaces the vehicle circles with new ones at the given radius in meters. For example,
     * radius 20 gives a filled circle of 20 and a shadow ring of 23 with a 25 px stroke.
     */
    private fun updateViewToVehicle(vehicleLocation: VehicleLocation?, radius: Double) {
        vVehicleShadow?.remove()
        vVehicleCircle?.remove()
        // The marker options are cleared because this form uses circles; the icon marker in
        // vVehicleMarker is left on the map.
        vVehicleMarkerOptions = null
        if(vehicleLocation != null) {
            vHeaderViewExpand.isClickable = true
        }
        if (vehicleLocation != null) {
            val vehiclePosition = vehicleLocation.latLng
            if (vehiclePosition != null) {
                vVehicleShadow = mGoogleMap?.addCircle(CircleOptions()
                        .strokeColor(resources.getColor(R.color.connectedcar__vehicle_marker_shadow))
                        .center(vehiclePosition)
                        .radius(3 + radius)
                        .strokeWidth(25f)
                        .zIndex(TripHelper.VEHICLE_LOCATION_MARKER_Z_INDEX))
                vVehicleCircle = mGoogleMap?.addCircle(
                        getCircleOptions(
                                vehiclePosition,
                                radius, resources.getColor(R.color.sunflower), Color.WHITE, 10f
                        ).zIndex(TripHelper.VEHICLE_LOCATION_MARKER_Z_INDEX)
                )
                // Only fires when both circles were requested with a real position.
                mOnMarkerShownListener?.onMarkerShown()
            }
        }
    }

    /**
     * Draws the vehicle as a centered icon marker scaled to the car marker size, after removing
     * any earlier marker or circles.
     */
    private fun drawVehicleIcon(vehicleLocation: VehicleLocation?){
        vVehicleMarker?.remove()
        vVehicleMarker = null
        vVehicleShadow?.remove()
        vVehicleCircle?.remove()
        vVehicleMarkerOptions = null
        lateinit var bipmap: BitmapDescriptor
        val drawable = resources.getDrawable(R.drawable.smartconnect__car_position_icon)

        bipmap = BitmapDescriptorFactory.fromBitmap(convertToBitmap(drawable!!, resources.getDimensionPixelSize(R.dimen.smartconnect__car_position_marker_size), resources.getDimensionPixelSize(R.dimen.smartconnect__car_position_marker_size)))

        if (vehicleLocation != null) {
            val vehiclePosition = vehicleLocation.latLng
            if (vehiclePosition != null) {
                vVehicleMarkerOptions = MarkerOptions().position(vehiclePosition)
                    .icon(bipmap)
                    .zIndex(TripHelper.VEHICLE_LOCATION_MARKER_Z_INDEX)
                    .anchor(0.5f,0.5f)
                vVehicleMarker  =  mGoogleMap?.addMarker(vVehicleMarkerOptions!!)
            }
        }
    }

    /**
     * Draws the drawable stretched to exactly widthPixels by heightPixels on a new ARGB_8888
     * bitmap.
     */
    fun convertToBitmap(drawable: Drawable, widthPixels: Int, heightPixels: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, widthPixels, heightPixels)
        drawable.draw(canvas)
        return bitmap
    }

    private fun getCircleOptions(latlng: LatLng, radius: Double, fillColor: Int, strokeColor: Int,
                                 strokeWidth: Float): CircleOptions {
        val circleOptions = CircleOptions()
        circleOptions.center(latlng)
        circleOptions.radius(radius)
        circleOptions.fillColor(fillColor)
        circleOptions.strokeColor(strokeColor)
        circleOptions.strokeWidth(strokeWidth)
        return circleOptions
    }

    /**
     * Animates both circle radii between start and end. The repeat count equals the distance, e.g.
     * 10 to 20 gives 10 repeats of 8 ms each in reverse mode; with an even count the last run goes
     * forward, so the circle ends at 20 and the shadow at 23.
     */
    private fun animateCircle(start: Int, end: Int) {
        val radiusAnimator = ValueAnimator.ofInt(start, end)
        radiusAnimator.repeatCount = Math.abs(end - start)
        radiusAnimator.repeatMode = ValueAnimator.REVERSE
        radiusAnimator.setEvaluator(IntEvaluator())
        radiusAnimator.duration = 8
        radiusAnimator.interpolator = AccelerateDecelerateInterpolator()
        radiusAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val animatedValue = valueAnimator.animatedValue as Int
                vVehicleCircle?.radius = animatedValue.toDouble()
                vVehicleShadow?.radius = animatedValue.toDouble() + 3
            }
        })
        radiusAnimator.start()
    }

    /**
     * The color must be non-null whenever a polyline is drawn; the previous polyline is removed
     * first, so at most one polyline of this view stays on the map.
     */
    private fun updateMapWithPolyline(polyline: List<Array<Double>>?, color: String?) {
        // If we don't have a map, we don't draw the polyline
        val map = mGoogleMap
        if (polyline != null && map != null) {
            vHeaderViewExpand.isClickable = true
            if (mDisplayedPolyline != null) {
                mDisplayedPolyline?.remove()
            }
            val polylineWidth = context.resources.getDimensionPixelSize(R.dimen.smartconnect__trip_log_map_header_polyline_width)
            mDisplayedPolyline = GoogleMapHelper.setPolyline(map, polyline, polylineWidth, color!!)
        }
    }

    /**
     * Renderers are rebuilt before the map check so they pick up the current viewMode. With a map,
     * the old default markers are removed and the new ones added, and both cluster managers are
     * cleared, refilled and re-clustered.
     */
    protected fun updateViewToEventMarkers(defaultMarkers: List<MarkerOptions>?, eventsMarkerOptions: ArrayList<MarkerItem>?,
                                         dtcsMarkerOptions: List<MarkerItem>?) {
        val googleMap = mGoogleMap
        mEventsClusterManager?.setRenderer(ClusterRenderer(context, googleMap, mEventsClusterManager, resources.getDrawable(R.drawable.smartconnect__cluster_blue_icon), viewMode, mCurrentMarker))
        mDTCsClusterManager?.setRenderer(ClusterRenderer(context, mGoogleMap, mDTCsClusterManager, resources.getDrawable(R.drawable.smartconnect__cluster_red_icon), viewMode, mCurrentMarker))

        if (mGoogleMap != null) {
            // Remove existing default markers if any
            if(mDisplayedMarkers.size > 0) {
                for (marker in mDisplayedMarkers) {
                    marker.remove()
                }
            }
            mDisplayedMarkers.clear()

            // And add new markers
            if (defaultMarkers != null) {
                if (defaultMarkers.size > 0) {
                    vHeaderViewExpand.isClickable = true
                }

                // A marker that addMarker returns as null is not tracked, so it is not removed on
                // the next redraw.
                for (markerOptions in defaultMarkers) {
                    val marker = mGoogleMap?.addMarker(markerOptions)
                    if (marker != null)
                        mDisplayedMarkers.add(marker)
                }
            }

            mDTCsClusterManager?.clearItems()
            if (dtcsMarkerOptions != null) {
                mDTCsClusterManager?.addItems(dtcsMarkerOptions)
            }
            // cluster() is needed for the cleared and added items to show on the map.
            mDTCsClusterManager?.cluster()

            mEventsClusterManager?.clearItems()
            if (eventsMarkerOptions != null) {
                mEventsClusterManager?.addItems(eventsMarkerOptions)
            }
            mEventsClusterManager?.cluster()
        }
    }

    /**
     * Restores the normal icon of the last clicked cluster item and redraws the stored trip
     * markers. A title that maps to an event with an icon gets that icon; any other case,
     * including a null title, falls back to the DTC icon when one exists.
     */
    fun resetLastMarker() {
        if (mLastClickedMarker != null) {
                var isEvent = false
                if (mLastClickedMarker!!.title != null) {
                    val event = TripHelper.getEventFromDescription(context, mLastClickedMarker!!.title)
                    if(event != null) {
                        val eventIcon = TripHelper.getEventIconByType(event, context)
                        if(eventIcon != null) {
                            mLastClickedMarker!!.setIcon(eventIcon)
                            isEvent = true
                        } else {
                            val dtcIcon = TripHelper.getDTCIcon(context)
                            if(dtcIcon != null) {
                                mLastClickedMarker!!.setIcon(dtcIcon)
                                isEvent = true
                            }
                        }
                    }
                }

                if(!isEvent) {
                        val dtcIcon = TripHelper.getDTCIcon(context)
                        if (dtcIcon != null) {
                            mLastClickedMarker!!.setIcon(dtcIcon)
                        }
                }
            // Redraws with the stored lists, so a call before showTripInformation redraws with
            // nulls and leaves only empty clusters.
            updateViewToEventMarkers(defaultMarkers, eventMarkers, dtcsMarkers)
        }
    }


    /**
     * zoomLevel is the zoom for both the user and the vehicle camera moves; the two radii are the
     * start and end sizes of the vehicle circle.
     */
    companion object {
        private const val defaultCircleRadius = 10.0
        private const val zoomedCircleRadius = 20.0
        private const val zoomLevel = 17
    }


}
