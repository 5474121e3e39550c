/*
 * A composite LinearLayout that lets the user place a personal zone on a map: it shows an address
 * row, a MapView, a radius seek bar with a meter label, and buttons for satellite mode and the
 * current location. Clicks, seek bar releases and camera movements are forwarded to the optional
 * presenter. The presenter answers through the public setters, which update the address, progress
 * bar, radius, camera and circle. initMapView must run before the map methods have any effect,
 * because every map call goes through mGoogleMap, which stays null until getMapAsync delivers the
 * map.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.GoogleMapHelper

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng

class PersonalZoneEditLocationView : LinearLayout {

    private lateinit var vRoot: View
    private lateinit var vAddressLayout: LinearLayout
    private lateinit var vAddressTextView: TextView
    private lateinit var vMapView: MapView
    private lateinit var vRadiusSeekBar: SeekBar
    private lateinit var vRadiusText: TextView
    private lateinit var vProgressBar: ProgressBar
    private lateinit var vMarker: ImageView
    private lateinit var vMapSatelliteViewContainer: CardView
    private lateinit var vMapSatelliteViewButton: ImageButton
    private lateinit var vUserLocationContainer: CardView
    private lateinit var vUserLocationButton: ImageButton
    private lateinit var vErrorAddress: TextView

    /**
     * Holds the last circle added by showCircleRadius so the next call can remove it before
     * drawing a new one; it stays null while the map is not ready.
     */
    private var vPersonalZoneCircle: Circle? = null

    /**
     * Null until the getMapAsync callback in initMapView runs; every use is null-safe, so map
     * calls made earlier are silently skipped.
     */
    internal var mGoogleMap: GoogleMap? = null

    /**
     * Assigned from outside; while it is null, clicks, seek bar releases and map events are
     * dropped.
     */
    var presenter: PersonalZoneEditLocationViewPresenter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * With attachToRoot true, the layout's children are added to this view and the call returns
     * this view, so lookups on vRoot search those children; onFinishInflate is then called
     * directly to bind them and attach listeners.
     */
    private fun init() {
        vRoot = LayoutInflater.from(context).inflate(R.layout.smartconnect__personal_zone_edit_location_view, this, true)
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vAddressLayout = vRoot.findViewById(R.id.smartconnect__personal_zone_edit_location_address_container)
        vAddressTextView = vRoot.findViewById(R.id.smartconnect__personal_zone_edit_location_address_text_view)
        vMapView = vRoot.findViewById<PersonalZoneMapView>(R.id.smartconnect__personal_zone_mapview)
        vRadiusSeekBar = vRoot.findViewById(R.id.smartconnect__personal_zon_edit_location_radius)
        vRadiusText = vRoot.findViewById(R.id.smartconnect__personal_zone_radius_textview)
        vProgressBar = vRoot.findViewById(R.id.smartconnect__personal_zone_edit_location_progress_bar)
        vMarker = vRoot.findViewById(R.id.smartconnect__personal_zone_marker)
        vMapSatelliteViewContainer = vRoot.findViewById(R.id.smartconnect__personal_zone_map_satellite_view_button_container)
        vMapSatelliteViewButton = vRoot.findViewById(R.id.smartconnect__personal_zone_map_satellite_view_button)
        vUserLocationContainer = vRoot.findViewById(R.id.smartconnect__personal_zone_user_location_button_container)
        vUserLocationButton = vRoot.findViewById(R.id.smartconnect__personal_zone_user_location_button)
        vErrorAddress = vRoot.findViewById(R.id.smartconnect__personal_zone_edit_location_required_address_message_textview)

        setupView()
    }

    private fun setupView() {
        vAddressLayout.setOnClickListener { view -> presenter?.onAddressClick(view) }
        vMapSatelliteViewButton.setOnClickListener { handleGoogleMapMode() }
        vUserLocationButton.setOnClickListener { view -> presenter?.onCurrentLocationButtonClick(view) }
        // Only onStopTrackingTouch reports, so the presenter gets one value per drag, after
        // release; setting progress in code never reaches it, so setSeekBarProgress does not feed
        // back into the presenter.
        vRadiusSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                presenter?.onSeekBarProgressChange(seekBar, seekBar.progress)
            }
        })
    }

    //region View-Setter
    fun getMapView(): MapView = vMapView

    /**
     * A null address clears the label to an empty string instead of keeping the old text.
     */
    fun setAddressTitle(address: String?) {
        address?.let { vAddressTextView.text = address }
                ?: run { vAddressTextView.text = "" }
    }

    fun showAddressProgressBar(show: Boolean) {
        if (!show) {
            vProgressBar.visibility = GONE
        } else vProgressBar.visibility = VISIBLE
    }

    fun setSeekBarMaxProgress(maxProgress: Int) {
        vRadiusSeekBar.max = maxProgress
    }

    /**
     * On API 24 and above the bar animates to the new value; the label becomes the number, a space
     * and the meter suffix resource, for example 250 followed by that suffix.
     */
    fun setSeekBarProgress(progress: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vRadiusSeekBar.setProgress(progress, true)
        } else vRadiusSeekBar.progress = progress
        context.resources.getString(R.string.smartconnect__settings_personal_zone_meter).also { suffix ->
            "$progress $suffix".also { vRadiusText.text = it }
        }
    }


    /**
     * The buildings layer, map toolbar, built-in my-location button and zoom gestures are all
     * turned off; the my-location layer is shown only if fine location permission is granted when
     * the map arrives.
     */
    fun initMapView() {
        vMapView.getMapAsync { googleMap ->
            mGoogleMap = googleMap
            mGoogleMap?.isBuildingsEnabled = false
            mGoogleMap?.uiSettings?.isMapToolbarEnabled = false
            mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
            mGoogleMap?.uiSettings?.isZoomGesturesEnabled = false
            if (SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(context)) {
                mGoogleMap?.isMyLocationEnabled = true
            }
            // Consume marker clicks so the map's default marker handling does not run
            mGoogleMap?.setOnMarkerClickListener { true }
            mGoogleMap?.setOnCameraMoveStartedListener {
                presenter?.onStartCameraMove()
            }

            // Reports the camera's target once movement stops, which pairs with onStartCameraMove
            // so the presenter sees both the start and the end of each pan.
            mGoogleMap?.setOnCameraIdleListener {
                mGoogleMap?.let {
                    it.cameraPosition?.target?.let { target ->
                        presenter?.onFinishCameraMove(target)
                    }
                }
            }
            // Runs last, after all listeners are set, so calls the presenter makes from here act
            // on a fully configured map.
            presenter?.onMapReady()
        }
    }

    /**
     * Frames the bounding box that GoogleMapHelper computes around the circle, with padding taken
     * from a dimension resource in pixels and truncated to an Int. newLatLngBounds with padding
     * needs the map to have been laid out, so call this after layout.
     */
    fun moveCamera(location: LatLng, radiusInMeters: Int, animated: Boolean) {
        val bounds = GoogleMapHelper.computeBoundsOfCircle(location, radiusInMeters.toDouble())
        val distance = context.resources.getDimension(R.dimen.smartconnect__personal_zone_radius_padding).toInt()
        if (animated) mGoogleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, distance))
        else mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, distance))
    }

    /**
     * Clearing first keeps at most one circle on the map; zIndex 1 draws it above overlays with a
     * lower z-index.
     */
    fun showCircleRadius(location: LatLng, radiusInMeters: Int) {
        removeCircleRadius()
        GoogleMapHelper.getCircleOptions(
                location,
                radiusInMeters.toDouble(),
                resources.getColor(R.color.smartconnect__personal_zone_edit_location_radius),
                resources.getColor(R.color.golden_rod),
                5f
        ).also {
            it.zIndex(1f)
            vPersonalZoneCircle = mGoogleMap?.addCircle(it)
        }
    }

    fun removeCircleRadius() {
        vPersonalZoneCircle?.remove()
    }

    /**
     * Normal switches to satellite, and any other type, satellite included, switches back to
     * normal; before the map is ready both branches do nothing.
     */
    fun handleGoogleMapMode() {
        mGoogleMap?.takeIf { it.mapType == GoogleMap.MAP_TYPE_NORMAL }?.let {
            it.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } ?: run { mGoogleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL }
    }
    //endregion
}
