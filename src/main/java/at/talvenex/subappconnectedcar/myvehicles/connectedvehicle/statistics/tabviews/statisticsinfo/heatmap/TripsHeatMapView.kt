/*
 * Implements a FrameLayout that inflates a Mapbox MapView, an overlay view and a progress bar, and
 * draws groups of trip routes as translucent polylines. initMapView must be called before drawing.
 * It fetches the MapboxMap asynchronously, restricts gestures, sets an initial camera and style,
 * and then tells the presenter through onMapReady. drawPolylines replaces everything on the map
 * with the new lines and, after a short delay, moves the camera to fit them. mMapBoxMap stays null
 * until the async callback runs, so map calls made before then do nothing.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsHelper

import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

class TripsHeatMapView : FrameLayout {

    companion object {
        /**
         * Passed to StatisticsHelper when building the camera update that fits drawn routes.
         */
        private const val zoomLevel = 17.0
    }

    private lateinit var vMapBox: MapView

    private lateinit var vOverlayView: View

    private lateinit var vProgressBar: ProgressBar

    /**
     * Set only inside the getMapAsync callback of initMapView. Because every use is a safe call,
     * map operations made before that callback are silently skipped.
     */
    var mMapBoxMap: MapboxMap? = null
    val mapBox: MapView
        get() = vMapBox

    var presenter: TripsHeatMapViewPresenterImpl? = null
    fun initMapView() {
        // All gestures are disabled first and zoom, scroll and double-tap are re-enabled
        // afterwards. Reversing that order would switch them off again.
        vMapBox.getMapAsync {
            mMapBoxMap = it
            mMapBoxMap?.uiSettings?.allGesturesEnabled = false
            mMapBoxMap?.uiSettings?.zoomGesturesEnabled = true
            mMapBoxMap?.uiSettings?.scrollGesturesEnabled = true
            mMapBoxMap?.uiSettings?.isCompassEnabled = false
            mMapBoxMap?.uiSettings?.attributionEnabled = false
            mMapBoxMap?.uiSettings?.doubleTapGesturesEnabled = true
            mMapBoxMap?.uiSettings?.rotateGesturesEnabled = false
            mMapBoxMap?.uiSettings?.tiltGesturesEnabled = false
            mMapBoxMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(47.621388, 13.438210),
                    5.0
                )
            )
            it.setStyle(Style.Builder().fromUri("mapbox://styles/example-user/example-style"))
            // The presenter is notified last, so when it starts drawing, mMapBoxMap is already
            // set.
            presenter?.apply {
                onMapReady()
            }
        }
    }

    fun hideInfoLabel() {
        mMapBoxMap?.uiSettings?.attributionEnabled = false
    }

    /**
     * The overlay is shown with VISIBLE or removed from layout with GONE. The touch listener from
     * setMapOverlayTouchListener is attached to this same overlay view.
     */
    fun setMapOverlayVisibility(visible: Boolean) {
        hideInfoLabel()
        vOverlayView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMapOverlayTouchListener(listener: OnTouchListener) {
        vOverlayView.setOnTouchListener(listener)
    }

    fun drawPolylines(
        polylines: ArrayList<List<List<LatLng>>>,
        color: String,
        animateCamera: Boolean
    ) {

        // Remove old heat maps
        mMapBoxMap?.clear()

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, before
        // the map is changed any further.
        val parseColor = Color.parseColor(color)

        val resources = context.resources

        val strokeWidth =
            resources.getDimensionPixelSize(R.dimen.smartconnect__tripdetail_heat_map_polyline_width)

        val polylineOptions = ArrayList<PolylineOptions>()

        // Each inner list of points becomes one polyline. For example, two groups holding 3 and 1
        // routes yield 4 polylines.
        for (polyArray in polylines) {

            for (poly in polyArray) {
                polylineOptions.add(
                    PolylineOptions().addAll(poly)
                        .color(parseColor)
                        .width(strokeWidth.toFloat())
                        .alpha(0.5f)
                )
            }
        }

        val start = System.currentTimeMillis()

        mMapBoxMap?.addPolylines(polylineOptions)

        Log.e("draw polylines", "${System.currentTimeMillis() - start} milliseconds")

        val displayMetrics = DisplayMetrics()

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The same nested lists, the map view's pixel size, zoomLevel and the display metrics are
        // handed to StatisticsHelper to build the camera update.
        val allLatLng = StatisticsHelper.getAllLatLng(polylines)

        val cameraUpdate = StatisticsHelper.createCameraUpdate(
            allLatLng,
            mapBox.width,
            mapBox.height, zoomLevel, displayMetrics
        )

        // When no update is returned, the camera stays where it was.
        cameraUpdate?.apply {

            // The move is posted 30 ms later on the calling thread's looper. It animates over 600
            // ms when animateCamera is true and jumps otherwise.
            Handler().postDelayed({
                if (animateCamera)
                    mMapBoxMap?.animateCamera(cameraUpdate, 600, null)
                else
                    mMapBoxMap?.moveCamera(cameraUpdate)
            }, 30)
        }
    }

    fun showProgressBar(show: Boolean) {
        if (show) {
            vProgressBar.visibility = View.VISIBLE
        } else {
            vProgressBar.visibility = View.GONE
        }
    }

    /**
     * Each constructor inflates the layout into this view with attachToRoot true and then binds
     * the three lateinit views, which must be set before any other method runs.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__trips_heat_map_view, this, true)
        vMapBox = findViewById(R.id.smartconnect__heat_map_view)
        vOverlayView = findViewById(R.id.smartconnect__heat_map_view_overlay)
        vProgressBar = findViewById(R.id.smartconnect__heat_map_progress_bar)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__trips_heat_map_view, this, true)
        vMapBox = findViewById(R.id.smartconnect__heat_map_view)
        vOverlayView = findViewById(R.id.smartconnect__heat_map_view_overlay)
        vProgressBar = findViewById(R.id.smartconnect__heat_map_progress_bar)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__trips_heat_map_view, this, true)
        vMapBox = findViewById(R.id.smartconnect__heat_map_view)
        vOverlayView = findViewById(R.id.smartconnect__heat_map_view_overlay)
        vProgressBar = findViewById(R.id.smartconnect__heat_map_progress_bar)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__trips_heat_map_view, this, true)
        vMapBox = findViewById(R.id.smartconnect__heat_map_view)
        vOverlayView = findViewById(R.id.smartconnect__heat_map_view_overlay)
        vProgressBar = findViewById(R.id.smartconnect__heat_map_progress_bar)
    }
}
