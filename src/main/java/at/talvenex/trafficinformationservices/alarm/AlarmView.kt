/*
 * Shows the add-alarms screen for a route inside a vertical ScrollView: a lite-mode map, the
 * source and destination summary, loading and error panels for monitoring options, and the alarm
 * configuration list. Each constructor inflates the same layout, resolves its child views and
 * takes an AlarmPresenter from the context. The view registers itself with that presenter on
 * attach and drops itself on detach, and every button click goes to the presenter. Both
 * map-drawing methods store the route's bounds in mMapBounds, and the camera moves read those
 * bounds later, some of them deferred until after the draw.
 */
package at.talvenex.trafficinformationservices.alarm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView
import at.talvenex.trafficinformationservices.alarm.view.SourceDestinationView
import at.talvenex.trafficinformationservices.alarm.view.TrafficPolyline
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.zalroto.common.log.Log

class AlarmView : ScrollView {

    /**
     * Assigned in each constructor from the context's system services under AlarmPresenter's class
     * name. That cast is non-nullable, so a context that returns nothing under that name makes
     * construction throw instead of leaving this null.
     */
    private var mPresenter: AlarmPresenter?
    private var vGoogleMap: GoogleMap? = null
    /**
     * Bounds of the last route drawn, shared by both drawing methods and animateMapViewCamera. It
     * is only written when a bounds build succeeds, so after an empty route it still holds the
     * previous route's bounds.
     */
    private var mMapBounds: LatLngBounds? = null
    /**
     * Route line width in pixels, read from a dimension resource in each constructor and applied
     * to every polyline either drawing method adds.
     */
    private var mMapRoutePolylineWidthPixels: Int = 0

    /**
     * Set once in each constructor and handed out through getToolbar.
     */
    private lateinit var toolbar: Toolbar
        private set

    /**
     * These child views are declared non-null, so a layout without one of these ids fails during
     * construction. vAddAlarmButton and vRetryButton are nullable and tolerate a missing view.
     */
    private val vSourceDestinationView: SourceDestinationView
    private val contentContainer: LinearLayout
    private val monitoringOptionsLoadingContainer: RelativeLayout
    private val monitoringOptionsErrorContainer: RelativeLayout
    private val monitoringOptionsErrorTextView: TextView
    private val vAlarmConfigurationsView: AlarmConfigurationsView
    private val vAddAlarmButton: AppCompatButton?
    private val vNewAlarmsSection: LinearLayout
    private val vRetryButton: AppCompatButton?

    constructor(context: Context?) : super(context) {
        // All three constructors run this same setup word for word: take the presenter, inflate
        // the layout into this view, then resolve children and wire listeners. The listeners read
        // mPresenter when clicked, not when they are registered.
        mPresenter = getContext().getSystemService(AlarmPresenter::class.java.name) as AlarmPresenter
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__newroute_addalarms_layout, this)

        // Fills the parent in both directions. With isFillViewport set, a short content layout is
        // stretched to the viewport height instead of ending partway down the screen.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        isFillViewport = true
        setBackgroundResource(R.color.talvenex__background_light)
        mMapRoutePolylineWidthPixels =
            resources.getDimensionPixelSize(R.dimen.traffic_alert__route_stroke_width)

        toolbar = findViewById(R.id.traffic_alert__new_route_add_alarms_tool_bar)

        // The MapView is built in code in lite mode and placed into the container frame from the
        // layout, not declared in the layout itself.
        val options = GoogleMapOptions().liteMode(true)
        val view: MapView = MapView(this.context, options)
        val container: FrameLayout = findViewById(R.id.traffic_alert__newroute__addalarm_mapcontainer)
        container.addView(view)

        vSourceDestinationView = findViewById(R.id.traffic_alert__newroute_addalarms_sourcedestination)
        vSourceDestinationView.hideSelectionContainer(true)

        // Initialize the map view
        view.onCreate(null)
        // The map arrives asynchronously after onCreate. Until this callback runs, vGoogleMap is
        // null and updateMapToMonitoredRoute returns without drawing, so the callback asks the
        // presenter to update the map once it exists. Padding is applied on the left, top and
        // right only; the bottom stays zero.
        view.getMapAsync { googleMap ->
            vGoogleMap = googleMap
            googleMap?.uiSettings?.isMapToolbarEnabled = false
            val padding = resources.getDimensionPixelSize(R.dimen.traffic_alert__default_map_padding)
            vGoogleMap?.setPadding(padding, padding, padding, 0)
            mPresenter?.updateMapToMonitoredRoute()
        }

        // Initialize contentContainer
        contentContainer = findViewById(R.id.traffic_alert__new_route_add_alarms_content_container)

        // Initialize monitoringOptionsLoadingContainer
        monitoringOptionsLoadingContainer =
            findViewById(R.id.traffic_alert__new_route_add_alarms_loading_container)

        // Initialize monitoringOptionsErrorContainer
        monitoringOptionsErrorContainer =
            findViewById(R.id.traffic_alert__new_route_add_alarms_error_container)

        // Initialize monitoringOptionsErrorTextView
        monitoringOptionsErrorTextView =
            findViewById(R.id.traffic_alert__new_route_add_alarms_error_description)

        // Initialize the monitoring options retry button
        findViewById<AppCompatButton>(R.id.traffic_alert__new_route_add_alarms_retry_button).setOnClickListener {
            // This retry belongs to the monitoring options error panel. The error section's
            // separate retry button further down calls onRetryClicked instead.
            mPresenter?.onMonitoringOptionsRetryButtonClicked()
        }

        vAlarmConfigurationsView = findViewById(R.id.traffic_alert__newroute_addalarms_newalarmconfigurations)

        // Looked up as nullable, so if the layout has no such button the safe call skips wiring
        // its listener. The same holds for vRetryButton.
        vAddAlarmButton = findViewById(R.id.traffic_alert__newroute_addalarms_addalarm_button)
        vAddAlarmButton?.setOnClickListener {
            mPresenter?.onAddAlarmButtonClick()
        }

        vNewAlarmsSection = findViewById(R.id.traffic_alert__newroute_addalarms_newalarmsection)
        vRetryButton = findViewById(R.id.traffic_alert__newroute_error_retry_button)
        vRetryButton?.setOnClickListener {
            mPresenter?.onRetryClicked()
        }
    }

    /**
     * Runs the same steps as the single-argument constructor but passes the layout attributes to
     * ScrollView. A change to one constructor body has to be repeated in the other two to keep
     * them alike.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Same non-nullable presenter lookup as the first constructor.
        mPresenter = getContext().getSystemService(AlarmPresenter::class.java.name) as AlarmPresenter
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__newroute_addalarms_layout, this)

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        isFillViewport = true
        setBackgroundResource(R.color.talvenex__background_light)
        mMapRoutePolylineWidthPixels =
            resources.getDimensionPixelSize(R.dimen.traffic_alert__route_stroke_width)

        toolbar = findViewById(R.id.traffic_alert__new_route_add_alarms_tool_bar)

        val options = GoogleMapOptions().liteMode(true)
        val view: MapView = MapView(this.context, options)
        val container: FrameLayout = findViewById(R.id.traffic_alert__newroute__addalarm_mapcontainer)
        container.addView(view)

        vSourceDestinationView = findViewById(R.id.traffic_alert__newroute_addalarms_sourcedestination)
        vSourceDestinationView.hideSelectionContainer(true)

        // Initialize the map view
        view.onCreate(null)
        // Same deferred map setup as the first constructor, ending in a request to draw the
        // monitored route.
        view.getMapAsync { googleMap ->
            vGoogleMap = googleMap
            googleMap?.uiSettings?.isMapToolbarEnabled = false
            val padding = resources.getDimensionPixelSize(R.dimen.traffic_alert__default_map_padding)
            vGoogleMap?.setPadding(padding, padding, padding, 0)
            mPresenter?.updateMapToMonitoredRoute()
        }

        // Initialize contentContainer
        contentContainer = findViewById(R.id.traffic_alert__new_route_add_alarms_content_container)

        // Initialize monitoringOptionsLoadingContainer
        monitoringOptionsLoadingContainer =
            findViewById(R.id.traffic_alert__new_route_add_alarms_loading_container)

        // Initialize monitoringOptionsErrorContainer
        monitoringOptionsErrorContainer =
            findViewById(R.id.traffic_alert__new_route_add_alarms_error_container)

        // Initialize monitoringOptionsErrorTextView
        monitoringOptionsErrorTextView =
            findViewById(R.id.traffic_alert__new_route_add_alarms_error_description)

        // Initialize the monitoring options retry button
        findViewById<AppCompatButton>(R.id.traffic_alert__new_route_add_alarms_retry_button).setOnClickListener {
            mPresenter?.onMonitoringOptionsRetryButtonClicked()
        }

        vAlarmConfigurationsView = findViewById(R.id.traffic_alert__newroute_addalarms_newalarmconfigurations)

        vAddAlarmButton = findViewById(R.id.traffic_alert__newroute_addalarms_addalarm_button)
        vAddAlarmButton?.setOnClickListener {
            mPresenter?.onAddAlarmButtonClick()
        }

        vNewAlarmsSection = findViewById(R.id.traffic_alert__newroute_addalarms_newalarmsection)
        vRetryButton = findViewById(R.id.traffic_alert__newroute_error_retry_button)
        vRetryButton?.setOnClickListener {
            mPresenter?.onRetryClicked()
        }
    }

    /**
     * Also passes defStyleAttr to ScrollView. The body matches the other two constructors step for
     * step.
     */
    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int
        ) : super(context, attrs, defStyleAttr) {
        mPresenter = getContext().getSystemService(AlarmPresenter::class.java.name) as AlarmPresenter
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__newroute_addalarms_layout, this)

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        isFillViewport = true
        setBackgroundResource(R.color.talvenex__background_light)
        mMapRoutePolylineWidthPixels =
            resources.getDimensionPixelSize(R.dimen.traffic_alert__route_stroke_width)

        toolbar = findViewById(R.id.traffic_alert__new_route_add_alarms_tool_bar)

        val options = GoogleMapOptions().liteMode(true)
        val view: MapView = MapView(this.context, options)
        val container: FrameLayout = findViewById(R.id.traffic_alert__newroute__addalarm_mapcontainer)
        container.addView(view)

        vSourceDestinationView = findViewById(R.id.traffic_alert__newroute_addalarms_sourcedestination)
        vSourceDestinationView.hideSelectionContainer(true)

        // Initialize the map view
        view.onCreate(null)
        // Same deferred map setup as the first constructor.
        view.getMapAsync { googleMap ->
            vGoogleMap = googleMap
            googleMap?.uiSettings?.isMapToolbarEnabled = false
            val padding = resources.getDimensionPixelSize(R.dimen.traffic_alert__default_map_padding)
            vGoogleMap?.setPadding(padding, padding, padding, 0)
            mPresenter?.updateMapToMonitoredRoute()
        }

        // Initialize contentContainer
        contentContainer = findViewById(R.id.traffic_alert__new_route_add_alarms_content_container)

        // Initialize monitoringOptionsLoadingContainer
        monitoringOptionsLoadingContainer =
            findViewById(R.id.traffic_alert__new_route_add_alarms_loading_container)

        // Initialize monitoringOptionsErrorContainer
        monitoringOptionsErrorContainer =
            findViewById(R.id.traffic_alert__new_route_add_alarms_error_container)

        // Initialize monitoringOptionsErrorTextView
        monitoringOptionsErrorTextView =
            findViewById(R.id.traffic_alert__new_route_add_alarms_error_description)

        // Initialize the monitoring options retry button
        findViewById<AppCompatButton>(R.id.traffic_alert__new_route_add_alarms_retry_button).setOnClickListener {
            mPresenter?.onMonitoringOptionsRetryButtonClicked()
        }

        vAlarmConfigurationsView = findViewById(R.id.traffic_alert__newroute_addalarms_newalarmconfigurations)

        vAddAlarmButton = findViewById(R.id.traffic_alert__newroute_addalarms_addalarm_button)
        vAddAlarmButton?.setOnClickListener {
            mPresenter?.onAddAlarmButtonClick()
        }

        vNewAlarmsSection = findViewById(R.id.traffic_alert__newroute_addalarms_newalarmsection)
        vRetryButton = findViewById(R.id.traffic_alert__newroute_error_retry_button)
        vRetryButton?.setOnClickListener {
            mPresenter?.onRetryClicked()
        }
    }

    // <editor-fold desc="Lifecycle">
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // takeView here and dropView in onDetachedFromWindow bracket the time this view is
        // attached to a window.
        mPresenter?.takeView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPresenter?.dropView(this)
    }
    // </editor-fold>


    // <editor-fold desc="View manipulation">
    fun setContentViewVisibility(visible: Boolean) {
        // Hidden views use GONE, so they give up their layout space instead of leaving a blank
        // gap. The loading and error panel setters below follow the same rule.
        contentContainer.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun setMonitoringOptionsLoadingViewVisibility(visible: Boolean) {
        monitoringOptionsLoadingContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMonitoringOptionsErrorViewVisibility(visible: Boolean) {
        monitoringOptionsErrorContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showMonitoringOptionsErrorMessage(errorMessage: String?) {
        monitoringOptionsErrorTextView.text = errorMessage
    }

    /**
     * Takes a raw View visibility constant (VISIBLE, INVISIBLE or GONE) rather than a Boolean,
     * unlike the setters above.
     */
    fun setNewAlarmSectionVisibility(visible: Int) {
        vNewAlarmsSection.visibility = visible
    }

    /**
     * Hands out the configurations child itself, so callers can read or change it without going
     * through this view.
     */
    fun getAlarmConfigurationsView(): AlarmConfigurationsView = vAlarmConfigurationsView

    fun resetNewAlarmConfigurations() {
        vAlarmConfigurationsView.reset()
    }

    fun setError(error: String?) {
        // Looks the error section up by id on each call and makes it visible. Nothing in this
        // class hides it again.
        findViewById<View>(R.id.traffic_alert__newroute_error_section).visibility = View.VISIBLE
    }
    // </editor-fold>


    fun updateSourceAndDestinationView(source: String, destination: String) {
        vSourceDestinationView.setSource(source)
        vSourceDestinationView.setDestination(destination)
    }

    fun updateConnectionDetail(startEndTime: String, transfers: String?, connectionStepViews: List<View>) {
        vSourceDestinationView.updateConnectionDetail(startEndTime, transfers, connectionStepViews)
    }

    fun updateMapView(origin: String, destination: String, polylines: List<TrafficPolyline>) {
        // Builds one PolylineOptions per TrafficPolyline, each with its own color and the shared
        // pixel width, while every point of every polyline widens a single bounds builder. For
        // example, polylines A(p1, p2) and B(p3, p4) give two lines, an origin marker at p1, a
        // destination marker at p4, and bounds covering p1 through p4.
        val boundsBuilder = LatLngBounds.Builder()
        val polylineOptions = ArrayList<PolylineOptions>()
        for (polyline in polylines) {
            val lineOptions = PolylineOptions()
            for (latLng in polyline.points) {
                boundsBuilder.include(latLng)
                lineOptions.add(latLng)
            }
            lineOptions.color(polyline.color)
            lineOptions.width(mMapRoutePolylineWidthPixels.toFloat())
            polylineOptions.add(lineOptions)
        }

        var originOptions: MarkerOptions? = null
        var destinationOptions: MarkerOptions? = null
        // Markers come from the ends of the whole route: the first point of the first polyline and
        // the last point of the last one. An empty list, or an empty polyline at either end,
        // leaves that marker out.
        if(!polylines.isEmpty()) {
            if(polylines.first().points.isNotEmpty()) {
                originOptions = MarkerOptions()
                    .title(origin)
                    .position(polylines.first().points.first())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker))
            }
            if(polylines.last().points.isNotEmpty()) {
                destinationOptions = MarkerOptions()
                    .title(destination)
                    .position(polylines.last().points.last())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker))
            }
        }

        try {
            // The map is cleared before anything is added, so each call replaces the previous
            // drawing. When vGoogleMap is null every map call is skipped, but mMapBounds is still
            // rebuilt.
            vGoogleMap?.clear()
            originOptions?.let {
                vGoogleMap?.addMarker(it)
            }
            polylineOptions.forEach {
                vGoogleMap?.addPolyline(it)
            }
            destinationOptions?.let {
                vGoogleMap?.addMarker(it)
            }
            // build throws IllegalStateException when no point was included, for example with an
            // empty polyline list. The catch logs it and mMapBounds keeps its previous value, even
            // though the map was already cleared.
            mMapBounds = boundsBuilder.build()
        } catch (e: RuntimeException) {
            Log.e(this, e)
        }
    }

    /**
     * Fits the camera to mMapBounds with zero padding. The move is posted to the calling thread's
     * looper, so it runs after the work already queued there rather than at once.
     */
    fun animateMapViewCamera() {
        mMapBounds?.let {
            try {
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it, 0)
                // The value of this block decides the elvis branch below. When the calling thread
                // has no looper it yields null, so nothing is posted and the run branch zooms out.
                // When the outer catch runs with vGoogleMap null, that also yields null and the
                // run branch runs as a no-op.
                Looper.myLooper()?.let { looper ->
                    Handler(looper).post {
                        try {
                            // newLatLngBounds without a size throws if the map has not been laid
                            // out yet. In that case the fallback zooms out one step instead of
                            // fitting the route.
                            vGoogleMap?.moveCamera(cameraUpdate)
                        } catch (e: RuntimeException) {
                            vGoogleMap?.moveCamera(CameraUpdateFactory.zoomOut())
                        }
                    }
                }
            } catch (e: RuntimeRemoteException) {
                vGoogleMap?.moveCamera(CameraUpdateFactory.zoomOut())
            }
        } ?: kotlin.run {
            // No bounds have been stored yet, so zoom out one level instead of fitting a route.
            vGoogleMap?.moveCamera(CameraUpdateFactory.zoomOut())
        }
    }

    fun updateMapToMonitoredRoute(monitoredRoute: MonitoredRoute?) {
        // Nothing is drawn until getMapAsync has delivered the map. That is why the constructors'
        // map callback asks the presenter for this update again.
        if (vGoogleMap == null)
            return

        vGoogleMap?.clear()
        val builder = LatLngBounds.Builder()

        // Add source marker, if available.
        if (monitoredRoute?.source?.position != null) {
            // The source marker is drawn and its name shown only when the source has a position; a
            // null name shows as "-". A source without a position leaves the previously shown
            // source text in place.
            val markerOptions = MarkerOptions()
                .position(monitoredRoute.source?.position!!)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__source_marker))
            vGoogleMap?.addMarker(markerOptions)
            builder.include(markerOptions.position)
            vSourceDestinationView.setSource(monitoredRoute.source?.recommendedDisplayName ?: "-")
        }

        // Add destination marker, if available.
        if (monitoredRoute?.destination?.position != null) {
            // The destination follows the same rule as the source: no position means no marker and
            // no change to the shown destination text.
            val markerOptions = MarkerOptions()
                .position(monitoredRoute.destination?.position!!)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_alert__destination_marker))
            vGoogleMap?.addMarker(markerOptions)
            builder.include(markerOptions.position)
            vSourceDestinationView.setDestination(monitoredRoute.destination?.recommendedDisplayName ?: "-")
        }

        // Add route polyline, if available.
        monitoredRoute?.polylinePoints?.let {
            // The whole line is drawn in one fixed color, and each of its points widens the
            // bounds, so the camera fits the line as well as both markers.
            val polylineOptions = PolylineOptions()
                .addAll(it)
                .color(ContextCompat.getColor(context, R.color.talvenex_blue))
                .width(mMapRoutePolylineWidthPixels.toFloat())
            vGoogleMap?.addPolyline(polylineOptions)

            for (position in it) {
                builder.include(position)
            }
        }

        try {
            // With no source position, destination position or polyline points, the builder has
            // nothing to include and build throws. The error is logged and mMapBounds keeps the
            // previous route's bounds, which the zoom below then applies to the freshly cleared
            // map.
            mMapBounds = builder.build()
        } catch (e: Exception) {
            Log.e(this, e)
        }

        // Update map zoom level.
        try {
            mMapBounds?.let {
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it, 0)
                vGoogleMap?.moveCamera(cameraUpdate)
            }
        } catch (e: Exception) {
            // The direct move fails when the map has not been laid out yet. This listener waits
            // for the next camera-idle event, unregisters itself so it fires only once, and then
            // fits whatever mMapBounds holds at that moment.
            vGoogleMap?.setOnCameraIdleListener {
                // Map isn't available yet! Wait for it to load, then zoom.
                vGoogleMap?.setOnCameraIdleListener(null)
                mMapBounds?.let {
                    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it, 0)
                    vGoogleMap?.moveCamera(cameraUpdate)
                }
            }
        }
    }

    fun setMessage(message: String) {
        vSourceDestinationView.setMessage(message)
    }

    /**
     * Takes a View visibility constant, passed unchanged to the source and destination view.
     */
    fun setMessageVisibility(visible: Int) {
        vSourceDestinationView.setMessageVisibility(visible)
    }

    fun getToolbar(): Toolbar = toolbar
}
