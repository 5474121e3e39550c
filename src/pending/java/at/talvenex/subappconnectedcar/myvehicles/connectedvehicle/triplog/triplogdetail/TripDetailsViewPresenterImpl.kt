package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.FetchRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripDtcsCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripEventsCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripDriverCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripDriverCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.SummaryItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailItemView
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView
import java.util.Timer
import javax.inject.Inject

class TripDetailsViewPresenterImpl(
    private val vehicleId: Int,
    val abonnementId: String,
    var tripId: String,
    private val tripIds: List<String>
) : GenericViewPresenter<StackContainerLayout>(), TripDetailsViewPresenter, ActivityLifecycleAwarePresenter,
    StackContainerLayout.RefreshListener, StackViewDataSource, StackViewDelegate,
    SetTripDriverCallback, RemoveTripDriverCallback, SetTripCategoryCallback, RemoveTripCategoryCallback,
    SetTripNoteCallback, RemoveTripNoteCallback, FetchRefuelEventCallback, DeviceInformationEngine.FetchVehicleStateCallback,
    FetchCategoriesCallback, DriversEngine.FetchDriversCallback, SetTripRefuelEventCallback,
    RemoveTripRefuelEventCallback, FetchTripEventsCallback, FetchTripDtcsCallback {

    companion object {
        /**
         * Bundle key under which the shown trip id is kept across recreation.
         */
        private const val ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING = "ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING"
        private const val INITIAL_AMOUNT_VALUE = 20.0
        private const val INITIAL_LITER_VALUE = 20.0
        private const val PARKING_TIME_UPDATE_INTERVAL = 1000L
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_DELETE_TRIP_ALERT_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_DELETE_TRIP_ALERT_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        private const val TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY = "TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY"
    }

    @Inject
    lateinit var applicationContext: Context


    private var menuItemNextTrip: MenuItem? = null
    private var menuItemPreviousTrip: MenuItem? = null

    @Inject
    lateinit var navigationController: SharedNavigationController

    private var noDataView: NoDataView? = null
    private var parkingTimeAfter: Long? = null
    private var parkingTimeItemView: TripDetailItemView? = null
    private var parkingTimer: Timer? = null
    private var summaryItemView: SummaryItemView? = null
    var trip: Trip? = null
    private val informationSections = ArrayList<Pair<Int, Int>>()
    val mAnalyticsHelper: ConnectedCarAnalyticsHelper
    private val mGestureListener: GestureDetector.SimpleOnGestureListener
    private val mAddRefuelButtonListener: FuelActionSheet.OnAddFuelClickListener

    init {
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        mGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on the down event is what keeps the overlay receiving the rest of the
            // gesture, because the touch listener returns this result. With false, single taps
            // would never be confirmed.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // Hands the current trip's route, markers and colour to the map presenter, then opens
            // the full-screen map. With no trip loaded, the map still switches to full screen, and
            // analytics are still tracked.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                val genericPresenter = findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY)
                val mapViewOverlayTouchListener = genericPresenter as? VehicleInfoMapViewPresenterImpl
                val currentTrip = trip
                if (currentTrip != null) {
                    val strokeColor = applicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
                    val category = currentTrip.tagId?.let { CategoryEngineImpl.getCategory(it) }
                    // Uses the category colour when the trip's tagId resolves to a known category,
                    // otherwise the default polyline colour resource.
                    val strokeColor2 = if (category != null) category.color else strokeColor
                    // Trips without events get an empty list, so the marker helper never sees
                    // null.
                    val tripEvents = currentTrip.events ?: ArrayList<TripEvent>()
                    val eventMarkers = TripHelper.getEventsMarkers(tripEvents, applicationContext)
                    val tripMarkers = TripHelper.getMarkerOptionsForTrip(currentTrip, applicationContext, 1)
                    val dtcMarkers = TripHelper.getDTCsMarkers(currentTrip, applicationContext)
                    // Without a route polyline, no trip info is pushed, and the map opens with
                    // whatever it already shows.
                    if (currentTrip.routePolyline != null) {
                        mapViewOverlayTouchListener?.setTripInfo(1, currentTrip.routePolyline, strokeColor2, tripMarkers, eventMarkers, dtcMarkers, true, true)
                    }
                }
                mapViewOverlayTouchListener?.switchToFullScreenMapFragment()
                mAnalyticsHelper.trackEventTripDetailOpenMap()
                mAnalyticsHelper.trackPageTripDetailsMap()
                return super.onSingleTapConfirmed(e)
            }

            // Double taps are not consumed. A tap only counts as confirmed once a double tap has
            // been ruled out.
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                return false
            }

            // Scrolls on the overlay are consumed here.
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return true
            }
        }

        // Injection runs inside init, before onViewCreated. The gesture and refuel listeners only
        // read applicationContext and navigationController when they fire, so building them before
        // injection is fine.
        SmartConnectSubApp.appComponent.inject(this)

        mAddRefuelButtonListener = object : FuelActionSheet.OnAddFuelClickListener {
            /**
             * @param tripIdentifier identifier of trip
             * @param liters Liter zum Hinzufügen
             * @param euro Euro zum Hinzufügen
             */
            override fun onAddFuelActionItem(tripIdentifier: String, liters: Double, euro: Double) {
                mAnalyticsHelper.trackEventTripDetailSelectRefuel()
                // The action sheet carries the trip it was opened for. Because tripId can change,
                // a result for any other trip is dropped rather than posted against the wrong one.
                if (this@TripDetailsViewPresenterImpl.tripId == tripIdentifier) {
                    val dialogFragment = navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG)
                    dialogFragment?.dismiss()
                    // The loading indicator stays on until the set-refuel callback answers.
                    view?.setShowLoadingIndicator(true)
                    val data = RefuelEventPostData(liters, euro)
                    TripEngineImpl.setTripRefuelEvent(abonnementId, tripIdentifier, data)
                }
            }
        }
    }

    /**
     * Registers for bus and engine callbacks and builds the header map. It then loads the trip
     * from the cache, or requests it. Finally, it reattaches the refuel listener to a
     * FuelActionSheet still held under its dialog tag, since that sheet would otherwise keep no
     * listener of this instance.
     */
    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusProvider.sApplicationBus.register(this)
        TripEngineImpl.register(this)
        CategoryEngineImpl.register(this)
        DriversEngineImpl.register(this)
        noDataView = NoDataView(view.context)
        val mapViewPresenterImpl = VehicleInfoMapViewPresenterImpl()
        // The child must be registered under this key, because the tap handler looks the map
        // presenter up by the same key.
        registerChildViewPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY, mapViewPresenterImpl)
        summaryItemView = SummaryItemView(view.context)
        val mapView = summaryItemView!!.vehicleInfoMapView
        mapView.presenter = mapViewPresenterImpl
        val gestureDetector = GestureDetector(applicationContext, mGestureListener)
        // Touches on the map overlay are routed through the gesture detector
        mapView.setMapViewOverlayTouchListener(View.OnTouchListener { _, event -> gestureDetector.onTouchEvent(event) })
        // The map presenter is started by hand with no saved state and kept in its small, non-full
        // map mode.
        mapViewPresenterImpl.onViewCreated(mapView, null)
        mapViewPresenterImpl.setIsFullMap(false)
        parkingTimeItemView = TripDetailItemView(view.context)
        val genericRecyclerViewAdapter = GenericRecyclerViewAdapter()
        genericRecyclerViewAdapter.updateDelegateAndNotifyDataSetChanged(this)
        view.setAdapter(genericRecyclerViewAdapter)
        view.setRefreshListener(this)
        if (savedInstanceState != null) {
            // A missing saved id falls back to an empty string. The trip is then taken only from
            // the cache, and no request is made even if it is null.
            tripId = savedInstanceState.getString(ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING, "")
            trip = TripEngineImpl.getTrip(abonnementId, tripId)
            fetchRefuelEvent()
            setupSections()
            updateView()
        } else {
            // When the trip is not cached, the no-data title is shown first and the trip is
            // requested. Sections are not set up on this path.
            trip = TripEngineImpl.getTrip(abonnementId, tripId)
            if (trip != null) {
                fetchRefuelEvent()
                setupSections()
                updateView()
            } else {
                updateView()
                updateFragmentTitle(applicationContext.resources.getString(R.string.cc_no_data_view_title))
                requestTrip()
            }
        }

        (navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG) as? FuelActionSheet)
                ?.setOnAddFuelClickListener(mAddRefuelButtonListener)
    }
}
