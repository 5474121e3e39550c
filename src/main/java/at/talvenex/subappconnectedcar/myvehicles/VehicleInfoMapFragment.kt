/*
 * Shows a vehicle map screen: the factory methods pack polyline points, a colour, three optional
 * marker lists, the vehicle location and a trip flag into the fragment arguments, and onAttach
 * unpacks them into a presenter. The presenter is built with the full constructor when points are
 * present and with the location-only constructor otherwise. onCreateView then creates the view and
 * hands it that presenter, so onAttach must have run first or the view gets no presenter. The
 * start, resume, pause, low-memory and stop callbacks are passed on to the presenter after the
 * superclass has handled them.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import com.google.android.gms.maps.model.MarkerOptions
import java.io.Serializable
import mortar.MortarScope

class VehicleInfoMapFragment : GenericLayoutFragment() {

    /**
     * Stays null when the fragment has no arguments; every lifecycle forwarder uses a safe call,
     * so that case skips the presenter calls.
     */
    private var mPresenter: VehicleInfoMapFragmentViewPresenterImpl? = null
    private var vView: VehicleInfoMapFragmentView? = null

    companion object {
        val sVehicleInfoMapFragmentTag = "sVehicleInfoMapFragmentTag"
        private const val VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__LIST = "VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__LIST"
        private const val VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__COLOR = "VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__COLOR"
        private const val VEHICLE_INFO_FRAGMENT__ARG__DEFAULT_MARKERS = "VEHICLE_INFO_FRAGMENT__ARG__DEFAULT_MARKERS"
        private const val VEHICLE_INFO_FRAGMENT__ARG__EVENTS_MARKERS = "VEHICLE_INFO_FRAGMENT__ARG__EVENTS_MARKERS"
        private const val VEHICLE_INFO_FRAGMENT__ARG__DTCS_MARKERS = "VEHICLE_INFO_FRAGMENT__ARG__DTCS_MARKERS"
        private const val VEHICLE_INFO_FRAGMENT__ARG_VEHICLE_LOCATION = "VEHICLE_INFO_FRAGMENT__ARG_VEHICLE_LOCATION"
        private const val VEHICLE_INFO_FRAGMENT__ARG_IS_TRIP_SELECTED = "VEHICLE_INFO_FRAGMENT__ARG_IS_SELECTED_TRIP"

        /**
         * Each non-null list must be a Serializable implementation such as ArrayList, because the
         * casts throw ClassCastException otherwise. Null marker lists are left out of the bundle,
         * so onAttach reads them back as null.
         */
        @JvmStatic
        fun newInstance(polyline: List<Array<Double>>?, polylineColor: String?, defaultMarkers: List<MarkerOptions>?
                        , eventsMarkers: List<MarkerOptions>?, dtcsMarkers: List<MarkerOptions>?, vehicleLocation: Location?
                        , isTripSelected: Boolean): VehicleInfoMapFragment {
            return VehicleInfoMapFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__LIST, polyline as Serializable?)
                    putString(VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__COLOR, polylineColor)
                    if(defaultMarkers != null) {
                        putSerializable(VEHICLE_INFO_FRAGMENT__ARG__DEFAULT_MARKERS, defaultMarkers as Serializable)
                    }
                    if(eventsMarkers != null) {
                        putSerializable(VEHICLE_INFO_FRAGMENT__ARG__EVENTS_MARKERS, eventsMarkers as Serializable)
                    }
                    if(dtcsMarkers != null) {
                        putSerializable(VEHICLE_INFO_FRAGMENT__ARG__DTCS_MARKERS, dtcsMarkers as Serializable)
                    }
                    putSerializable(VEHICLE_INFO_FRAGMENT__ARG_VEHICLE_LOCATION, vehicleLocation as Serializable?)
                    putBoolean(VEHICLE_INFO_FRAGMENT__ARG_IS_TRIP_SELECTED, isTripSelected)
                }
            }
        }

        /**
         * Stores no polyline key, so onAttach reads null points and picks the location-only
         * presenter constructor.
         */
        @JvmStatic
        fun newInstance(vehicleLocation: Location?, isTripSelected: Boolean): VehicleInfoMapFragment {
            return VehicleInfoMapFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(VEHICLE_INFO_FRAGMENT__ARG_VEHICLE_LOCATION, vehicleLocation as Serializable?)
                    putBoolean(VEHICLE_INFO_FRAGMENT__ARG_IS_TRIP_SELECTED, isTripSelected)
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val bundle = arguments
        if(bundle != null) {
            // The safe cast gives null when the key is missing, and that null decides which
            // presenter constructor runs.
            val points = bundle.getSerializable(VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__LIST) as? List<Array<Double>>
            val color = bundle.getString(VEHICLE_INFO_FRAGMENT__ARG_POLYLINE__COLOR)

            //default markers
            val defaultMarkers = bundle.getSerializable(VEHICLE_INFO_FRAGMENT__ARG__DEFAULT_MARKERS) as? List<MarkerOptions>

            //event markers
            val eventsMarkers = bundle.getSerializable(VEHICLE_INFO_FRAGMENT__ARG__EVENTS_MARKERS) as? List<MarkerOptions>

            //dtc markers
            val dtcsMarkers = bundle.getSerializable(VEHICLE_INFO_FRAGMENT__ARG__DTCS_MARKERS) as? List<MarkerOptions>

            //last known vehicle location
            val vehicleLocation = bundle.getSerializable(VEHICLE_INFO_FRAGMENT__ARG_VEHICLE_LOCATION) as Location?
            val isTripSelected = bundle.getBoolean(VEHICLE_INFO_FRAGMENT__ARG_IS_TRIP_SELECTED)

            //create presenter
            mPresenter = if(points != null) {
                // Used only when points exist; the colour and each marker list may still be null
                // here.
                VehicleInfoMapFragmentViewPresenterImpl(points, color, defaultMarkers, eventsMarkers, dtcsMarkers, vehicleLocation, isTripSelected)
            } else {
                // Receives only the location and the trip flag; any colour or markers stored with
                // null points are dropped.
                VehicleInfoMapFragmentViewPresenterImpl(vehicleLocation, isTripSelected)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Builds a new view on every call and keeps it for getContentView, so an earlier view is
        // replaced when the view is recreated.
        vView = VehicleInfoMapFragmentView(context!!)

        //assign presenter
        if(mPresenter != null && vView != null) {
            // The presenter is attached only when onAttach created one; with no arguments the view
            // is returned without a presenter.
            vView?.setPresenter(mPresenter!!)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Returns null until onCreateView has run.
     */
    override fun getContentView(): View? {
        return vView
    }

    /**
     * The same presenter instance that the view received in onCreateView.
     */
    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    /**
     * Each forwarder calls super first and only then notifies the presenter, if there is one.
     */
    override fun onStart() {
        super.onStart()
        mPresenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mPresenter?.onLowMemory()
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.onStop()
    }

    /**
     * Adds no services; the builder is handed back unchanged, including null.
     */
    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun getLayoutId(): Int {
        // Zero is never a valid Android resource id, so no layout resource is named; the content
        // comes from the view built in onCreateView.
        return 0
    }

    override fun getTitle(resources: Resources?): String? {
        return null
    }

    override fun shouldHideSystemActionBar(): Boolean {
        return true
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {

    }
}
