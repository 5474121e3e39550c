/*
 * A custom RelativeLayout that builds the map screen's chrome: it inflates its layout into itself,
 * looks up the map header view, a close card with its button and four map buttons, then gives each
 * button its icon. Icons are tinted as they are set: white for the close icon, the map gray for
 * the vehicle and user location icons, while the polyline and satellite icons are set untinted.
 * Callers then attach click listeners through the setter methods and may hand over a presenter.
 * Disabling the vehicle or polyline button greys its card and re-tints its icon.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ButtonMapView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapView

/**
 * All four constructors inflate the same layout and bind the same views, so any view added to the
 * layout must be looked up and set up in each of them.
 */
class VehicleInfoMapFragmentView : RelativeLayout {
    /**
     * Assigned in every constructor right after inflation, so it is set before any caller can read
     * it through the getter.
     */
    private lateinit var vVehicleInfoMapView: VehicleInfoMapView
    /**
     * Stays null until setPresenter is called.
     */
    private var mPresenter: VehicleInfoMapFragmentViewPresenterImpl? = null
    /**
     * The card around the close button; it gets the same click listener as the button itself.
     */
    private lateinit var vCloseContainer: CardView
    private lateinit var vCloseButton: ImageButton
    private lateinit var vVehicleLocationButton: ButtonMapView
    private lateinit var vUserLocationButton: ButtonMapView
    private lateinit var vPolylineButton: ButtonMapView
    private lateinit var vSatelliteButton: ButtonMapView


    /**
     * Read-only access to the embedded map header view, for callers that need to drive the map
     * directly.
     */
    val vehicleInfoMapView: VehicleInfoMapView
        get() = vVehicleInfoMapView

    constructor(context: Context) : super(context) {
        // attachToRoot is true, so the inflated children are added under this layout and the
        // findViewById calls below can find them; every lookup depends on this line running first.
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_info_map_fragment_view, this, true)
        vVehicleInfoMapView = findViewById(R.id.smartconnect__vehicle_info_map_view_container)
        vCloseContainer = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_container)
        vCloseButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_button)
        val cancelIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
        // mutate() gives this drawable its own state, so the color filter does not spread to other
        // places that load the same resource and share its constant state.
        cancelIcon.mutate().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN)
        vCloseButton.setImageDrawable(cancelIcon)
        vVehicleLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_vehicle_button)
        val vehicleLocationDrawable = resources.getDrawable(R.drawable.smartconnect__location_car_icon)
        // SRC_IN keeps the icon's shape (its alpha) and fills it with the gray, so the icon's own
        // colors are replaced.
        vehicleLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vVehicleLocationButton.setIcon(vehicleLocationDrawable)
        vUserLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_user_button)
        val userLocationDrawable = resources.getDrawable(R.drawable.smartconnect__user_location_icon)
        userLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vUserLocationButton.setIcon(userLocationDrawable)

        vPolylineButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_polyline_button)
        val polylineDrawable = resources.getDrawable(R.drawable.smartconnect__polyline_icon)
        // The polyline icon is used with its own colors; only the disable path below tints it.
        vPolylineButton.setIcon(polylineDrawable)

        vSatelliteButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_satellite_button)
        val satelliteDrawable = resources.getDrawable(R.drawable.smartconnect__mapstyle_satellite_icon)
        // The satellite icon is likewise set without a tint.
        vSatelliteButton.setIcon(satelliteDrawable)
    }

    /**
     * The constructor used when the view is inflated from XML; attrs go to RelativeLayout, and the
     * body repeats the first constructor's setup.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_info_map_fragment_view, this, true)
        vVehicleInfoMapView = findViewById(R.id.smartconnect__vehicle_info_map_view_container)
        vCloseContainer = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_container)
        vCloseButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_button)
        val cancelIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
        cancelIcon.mutate().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN)
        vCloseButton.setImageDrawable(cancelIcon)
        vVehicleLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_vehicle_button)
        val vehicleLocationDrawable = resources.getDrawable(R.drawable.smartconnect__location_car_icon)
        vehicleLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vVehicleLocationButton.setIcon(vehicleLocationDrawable)
        vUserLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_user_button)
        val userLocationDrawable = resources.getDrawable(R.drawable.smartconnect__user_location_icon)
        userLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vUserLocationButton.setIcon(userLocationDrawable)

        vPolylineButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_polyline_button)
        val polylineDrawable = resources.getDrawable(R.drawable.smartconnect__polyline_icon)
        vPolylineButton.setIcon(polylineDrawable)

        vSatelliteButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_satellite_button)
        val satelliteDrawable = resources.getDrawable(R.drawable.smartconnect__mapstyle_satellite_icon)
        vSatelliteButton.setIcon(satelliteDrawable)
    }

    /**
     * Same setup, with the extra default style attribute passed on to RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_info_map_fragment_view, this, true)
        vVehicleInfoMapView = findViewById(R.id.smartconnect__vehicle_info_map_view_container)
        vCloseContainer = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_container)
        vCloseButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_button)
        val cancelIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
        cancelIcon.mutate().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN)
        vCloseButton.setImageDrawable(cancelIcon)
        vVehicleLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_vehicle_button)
        val vehicleLocationDrawable = resources.getDrawable(R.drawable.smartconnect__location_car_icon)
        vehicleLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vVehicleLocationButton.setIcon(vehicleLocationDrawable)
        vUserLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_user_button)
        val userLocationDrawable = resources.getDrawable(R.drawable.smartconnect__user_location_icon)
        userLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vUserLocationButton.setIcon(userLocationDrawable)

        vPolylineButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_polyline_button)
        val polylineDrawable = resources.getDrawable(R.drawable.smartconnect__polyline_icon)
        vPolylineButton.setIcon(polylineDrawable)

        vSatelliteButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_satellite_button)
        val satelliteDrawable = resources.getDrawable(R.drawable.smartconnect__mapstyle_satellite_icon)
        vSatelliteButton.setIcon(satelliteDrawable)
    }

    /**
     * This four-argument RelativeLayout super constructor exists only from API level 21; the body
     * repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_info_map_fragment_view, this, true)
        vVehicleInfoMapView = findViewById(R.id.smartconnect__vehicle_info_map_view_container)
        vCloseContainer = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_container)
        vCloseButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_close_button)
        val cancelIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
        cancelIcon.mutate().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN)
        vCloseButton.setImageDrawable(cancelIcon)
        vVehicleLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_vehicle_button)
        val vehicleLocationDrawable = resources.getDrawable(R.drawable.smartconnect__location_car_icon)
        vehicleLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vVehicleLocationButton.setIcon(vehicleLocationDrawable)
        vUserLocationButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_user_button)
        val userLocationDrawable = resources.getDrawable(R.drawable.smartconnect__user_location_icon)
        userLocationDrawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__button_map_view_gray_color),
                PorterDuff.Mode.SRC_IN)
        vUserLocationButton.setIcon(userLocationDrawable)

        vPolylineButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_polyline_button)
        val polylineDrawable = resources.getDrawable(R.drawable.smartconnect__polyline_icon)
        vPolylineButton.setIcon(polylineDrawable)

        vSatelliteButton = findViewById(R.id.smartconnect__vehicle_info_map_fragment_view_satellite_button)
        val satelliteDrawable = resources.getDrawable(R.drawable.smartconnect__mapstyle_satellite_icon)
        vSatelliteButton.setIcon(satelliteDrawable)
    }

    fun setOnCloseContainer(listener: View.OnClickListener) {
        // The button and its container both get the listener, so a tap on either runs the same
        // close handling.
        vCloseButton.setOnClickListener(listener)
        // If both views sit under one touch, only the view that takes the touch fires, so the
        // listener runs once per tap.
        vCloseContainer.setOnClickListener(listener)
    }

    fun setOnVehicleLocationButtonListener(listener: View.OnClickListener) {
        // The listener is passed to ButtonMapView's own click setter, not to
        // View.setOnClickListener.
        vVehicleLocationButton.setOnButtonClickListener(listener)
    }

    fun setOnUserLocationButtonListener(listener: View.OnClickListener) {
        vUserLocationButton.setOnButtonClickListener(listener)
    }

    fun setOnPolylineButtonListener(listener: View.OnClickListener) {
        vPolylineButton.setOnButtonClickListener(listener)
    }

    fun setOnSatelliteButtonListener(listener: View.OnClickListener) {
        vSatelliteButton.setOnButtonClickListener(listener)
    }

    /**
     * Replaces any presenter stored earlier.
     */
    fun setPresenter(presenter: VehicleInfoMapFragmentViewPresenterImpl) {
        mPresenter = presenter
    }

    /**
     * isEnabled is always updated; the gray card and tinted icon are applied only when enable is
     * false, and a later call with true changes isEnabled alone, leaving the colors as they were.
     */
    fun setEnableVehicleButton(enable: Boolean) {
        this.vVehicleLocationButton.isEnabled = enable
        if (!enable) {
            // ColorStateList.valueOf wraps the single disable color, so the card shows it in every
            // state.
            this.vVehicleLocationButton.setCardViewBackgroundColor(
                    ColorStateList.valueOf(resources.getColor(R.color.smartconnect__disable_color))
            )
            // A new drawable is loaded here, not the one from the constructor, and mutate() again
            // keeps the disable tint from reaching other users of the resource.
            val drawable = resources.getDrawable(R.drawable.smartconnect__location_car_icon)
            drawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__disable_icon_color),
                    PorterDuff.Mode.SRC_IN)
            vVehicleLocationButton.setIcon(drawable)
        }
    }

    /**
     * Works like setEnableVehicleButton, but for the polyline button.
     */
    fun setEnablePolylineButton(enable: Boolean) {
        this.vPolylineButton.isEnabled = enable
        if (!enable) {
            this.vPolylineButton.setCardViewBackgroundColor(
                    ColorStateList.valueOf(resources.getColor(R.color.smartconnect__disable_color))
            )
            // The polyline icon starts untinted and only gets the disable icon color on this path.
            val drawable = resources.getDrawable(R.drawable.smartconnect__polyline_icon)
            drawable.mutate().setColorFilter(resources.getColor(R.color.smartconnect__disable_icon_color),
                    PorterDuff.Mode.SRC_IN)
            vPolylineButton.setIcon(drawable)
        }
    }
}
