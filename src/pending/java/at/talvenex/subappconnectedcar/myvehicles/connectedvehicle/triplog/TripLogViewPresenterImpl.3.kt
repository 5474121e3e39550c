package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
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
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.EndlessScrollListener
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewDelegate
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.views.recyclerviewutils.StickyHeaderItemDecoration
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback
import com.google.android.gms.maps.model.MarkerOptions
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Presenter of the trip log view.
 */
class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(), TripLogViewPresenter, StackViewDelegate, StackViewDataSource, FetchTripEventsCallback, FetchTripDtcsCallback, DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback, FetchCategoriesCallback, FetchRefuelEventCallback, PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback, RemoveTripCategoryCallback, CategoriesChangedListener, RecentCategoriesChangedListener, SetTripDriverCallback, RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback, DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {
    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    private val mAnalyticsHelper = ConnectedCarAnalyticsHelper()

    private var mCurrentVehicle: GsonUserResponse.Vehicle? = null

    // Set while a Trip request is running; if it is still set when the state
    // is restored, the request is started again
    private var mIsLoadingTrips = false
    private var mVehicleLocation: Location? = null

    // Trip filter
    private var mTripFilter: TripFilter? = null
    private var mSelectedMetricFeature = 0

    // Variables to maintain paging state during request
    private var mTotalTripsCount = 0
    private var mMoreTripsAvailable: Boolean = false
    private var mIsLoadingMoreTrips = false

    // Selected Trip
    private var mSelectedTrip: Trip? = null
    private var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl? = null
    private var vehicleViewPresenterImpl: VehicleViewPresenterImpl? = null
    private var mAdapter: GenericRecyclerViewAdapter? = null
    private var mInitialScreenPresenter: InitialScreenPresenterImpl? = null
    override fun onViewCreated(view: TripLogView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Register presenter for events
        BusProvider.sApplicationBus.register(this)
        // Registration lets this presenter receive the trip, category, driver and vehicle-state
        // callbacks it implements.
        TripEngineImpl.register(this)
        CategoryEngineImpl.register(this)
        DriversEngineImpl.register(this)
        DeviceInformationEngineImpl.register(this)

        // Get dialog fragments
        val chooserDialogFragment = mNavigationController.getDialogFragment(sTripLogViewPresenterImplQuickFeatureSwitchDialogTag)
        // The sheets are looked up by tag and may already be showing, for example after
        // recreation. Their listeners are set again so selections reach this presenter. An absent
        // fragment, or one of another type, is skipped by the safe cast.
        val bottomSheet = chooserDialogFragment as? BottomSheetChooserDialogFragment
        bottomSheet?.setItemListener(mMetricSwitchSelectionListener)
        val addRefuelEventDialogFragment = mNavigationController.getDialogFragment(sTripLogViewPresenterImplAddRefuelEventDialogTag)
        val addRefuelEventSheetView = addRefuelEventDialogFragment as? FuelActionSheet
        addRefuelEventSheetView?.setOnAddFuelClickListener(mAddRefuelButtonListener)

        // Setup view
        view.addRecyclerViewScrollingListener(mEndlessScrollingListener)
        view.setSwipeTouchHelperDelegate(mSwipeTouchHelperDelegate)
        view.addItemDecoration(StickyHeaderItemDecoration(mStickyHeadersDelegate))
        // The divider drawable must exist; the non-null assertion throws otherwise.
        view.addItemDecoration(TripLogDividerItemDecoration(ContextCompat.getDrawable(mApplicationContext, R.drawable.connectedcar__triplog_item_divider)!!, mDividerItemDecorationDelegate, mApplicationContext))
        mAdapter = GenericRecyclerViewAdapter()
        // The adapter reads its rows from this presenter as its data source and delegate.
        mAdapter?.updateDelegateAndNotifyDataSetChanged(this)
        mAdapter?.let { view.setAdapter(it) }
        vehicleViewPresenterImpl = VehicleViewPresenterImpl(mCurrentVehicle)
        vehicleViewPresenterImpl?.setVehicleViewDelegate(vehicleViewDelegate)
        // The child presenters must be registered before onViewCreated is forwarded to them.
        registerChildViewPresenter("javaClass", vehicleViewPresenterImpl)
        // The child vehicle view gets its presenter before onViewCreated, so the presenter can
        // bind to it straight away.
        val vehicleView: VehicleView = view.getVehicleView()
        vehicleView.setPresenter(vehicleViewPresenterImpl)
        vehicleViewPresenterImpl?.onViewCreated(vehicleView, savedInstanceState)

        // savedInstanceState is 'null' when the view is created for the first time
        if (savedInstanceState != null) {
            setupData(savedInstanceState)
            setupChildMapView(savedInstanceState)
            updateView()
            if (mIsLoadingTrips) {
                requestTripLog(0, false)
            }
            if (shouldLoadMore()) {
                loadMoreTrips()
            }
        } else {
            setupData()
            setupChildMapView(null)
            updateView()
            requestData()
        }
        // This runs on every creation, including restores. The intro screen keeps appearing until
        // Done sets the flag.
        checkIfInitialViewShouldBeShown()
    }

    private fun checkIfInitialViewShouldBeShown() {
        if (!CategoryEngineImpl.didShowInitialScreenTripLog) {
            mInitialScreenPresenter = InitialScreenPresenterImpl()
            val initialScreenView = view.getInitialScreenView()
            initialScreenView?.setPresenter(mInitialScreenPresenter)
            initialScreenView?.setDelegate(object : InitialScreenView.InitialScreenViewDelegate {
                override fun onRetryPressed() {
                    requestTripLog(0, false)
                }

                override fun onDonePressed() {
                    // Only Done marks the intro as seen, so a retry keeps it showing on the next
                    // creation.
                    CategoryEngineImpl.didShowInitialScreenTripLog = true
                    view.dismissInitialScreen()
                }
            })
            if (initialScreenView != null) {
                mInitialScreenPresenter?.onViewCreated(initialScreenView, null)
                mInitialScreenPresenter?.setUrl(sInitialScreenTripLogFile)
            }
            view.showInitialScreen()
        }
    }

    private fun setupChildMapView(savedInstanceState: Bundle?) {
        // Without a selected trip or route, the map only shows the vehicle location
        mSelectedTrip?.let { selectedTrip ->
            val defaultColor = mApplicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
            val category: Category? = selectedTrip.tagId?.let { CategoryEngineImpl.getCategory(it) }
            // A trip with a known category draws its route in the category colour; otherwise the
            // default polyline colour is used.
            val tagColor = if (category != null) category.color else defaultColor
            val events: List<TripEvent> = selectedTrip.events ?: ArrayList()
            val eventsMarkers: List<MarkerOptions> = TripHelper.getEventsMarkers(events, mApplicationContext)
            val tripMarkers: List<MarkerOptions> = TripHelper.getMarkerOptionsForTrip(selectedTrip, mApplicationContext, 1)
            val dtcsMarkers: List<MarkerOptions> = TripHelper.getDTCsMarkers(selectedTrip, mApplicationContext)
            // If the selected trip has no route polyline, this inner let yields null, so the whole
            // selected-trip block yields null. The elvis branch below then still runs, and the map
            // falls back to showing only the vehicle location.
            selectedTrip.routePolyline?.let { routePolyline ->
                vehicleInfoMapViewPresenter = VehicleInfoMapViewPresenterImpl(
                        routePolyline, tagColor, tripMarkers, eventsMarkers, dtcsMarkers, mVehicleLocation, true
                )
            }
        } ?: mVehicleLocation?.let {
            vehicleInfoMapViewPresenter = VehicleInfoMapViewPresenterImpl(it, false)
        }
        // This is reached with neither a usable trip route nor a vehicle location, so the map
        // presenter is built with no data.
        if (vehicleInfoMapViewPresenter == null)
            vehicleInfoMapViewPresenter = VehicleInfoMapViewPresenterImpl()
        VehicleInfoMapViewPresenterImpl()

        registerChildViewPresenter("javaClass", vehicleInfoMapViewPresenter)
        // The presenter is set on the map view before onViewCreated is forwarded, matching the
        // vehicle view setup.
        val fragmentView: VehicleInfoMapView = view.getVehicleInfoMapView()
        fragmentView.setMPresenter(vehicleInfoMapViewPresenter)

        val gestureDetector = GestureDetector(mApplicationContext, mGestureListener)

        // These hold the start and end y of one gesture across separate touch events handled by
        // the listener.
        val y1Value = floatArrayOf(0f)
        val y2Value = floatArrayOf(0f)

        // Dragging down on the map overlay opens the full screen map
        fragmentView.setMapViewOverlayTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    y1Value[0] = event.y
                }
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    y2Value[0] = event.y

                    // Screen y grows downward, so a smaller start y than end y means the finger
                    // moved down. Any downward distance counts, and a cancelled gesture is treated
                    // like a release.
                    if (y1Value[0] < y2Value[0]) {
                        vehicleInfoMapViewPresenter?.switchToFullScreenMapFragment()
                        mAnalyticsHelper.trackPageTripLogMap()
                    }
                }
                // The touch event is always handed on to the gesture detector, so a tap still
                // reaches onSingleTapUp after the drag check.
                return gestureDetector.onTouchEvent(event)
            }
        })
        vehicleInfoMapViewPresenter?.onViewCreated(fragmentView, savedInstanceState)
        // The embedded map in the trip log always starts in non-full-screen mode.
        vehicleInfoMapViewPresenter?.setIsFullMap(false)
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        outState.putSerializable(sSavedInstanceStateTripFilterObject, mTripFilter)
        // The metric option is stored as a string, so it has to be parsed back to an Int when
        // restored.
        outState.putString(sSavedInstanceStateMetricSwitchOptionString, mSelectedMetricFeature.toString())
        outState.putInt(sSavedInstanceStateTotalTripsCountInt, mTotalTripsCount)
        outState.putBoolean(sSavedInstanceStateMoreTripsAvailableBool, mMoreTripsAvailable)
        outState.putBoolean(sSavedInstanceStateIsLoadingTripsBool, mIsLoadingTrips)
        outState.putBoolean(sSavedInstanceStateIsLoadingMoreTripsBool, mIsLoadingMoreTrips)
        outState.putSerializable(sSavedInstanceStateSelectedTripObject, mSelectedTrip)
    }

    companion object {
        // Tags for Bottom Sheets
        private const val sTripLogViewPresenterImplQuickFeatureSwitchDialogTag = "sTripLogViewPresenterImplQuickFeatureSwitchDialogTag"
        private const val sTripLogViewPresenterImplAddRefuelEventDialogTag = "sTripLogViewPresenterImplAddRefuelEventDialogTag"

        // Ids of the quick feature switch options
        private const val sQuickFeatureMenuOptionSelectedId0 = 0
        private const val sQuickFeatureMenuOptionSelectedId1 = 1
        private const val sQuickFeatureMenuOptionSelectedId2 = 2

        // Keys for savedInstanceState
        private const val sSavedInstanceStateTripFilterObject = "ARG_SAVED_STATE__TRIP_FILTER_OBJECT"
        private const val sSavedInstanceStateMetricSwitchOptionString = "ARG_SAVED_STATE__METRIC_SWITCH_OPTION_STRING"
        private const val sSavedInstanceStateTotalTripsCountInt = "ARG_SAVED_STATE__TOTAL_TRIPS_COUNT_INT"
        private const val sSavedInstanceStateMoreTripsAvailableBool = "ARG_SAVED_STATE__MORE_TRIPS_AVAILABLE_BOOL"
        private const val sSavedInstanceStateIsLoadingTripsBool = "ARG_SAVED_STATE__IS_LOADING_TRIPS_BOOL"
        private const val sSavedInstanceStateIsLoadingMoreTripsBool = "ARG_SAVED_STATE__IS_LOADING_MORE_TRIPS_BOOL"
        private const val sSavedInstanceStateSelectedTripObject = "ARG_SAVED_STATE__SELECTED_TRIP_OBJECT"
        private const val sInitialScreenTripLogFile = "trips.html"
    }

    private val vehicleViewDelegate = object : VehicleViewDelegate {
        override fun onCtaPressed() {
            vehicleViewPresenterImpl?.handleCTAPressedWithCountDownTimer()
        }

        override fun onCtaPressFinished(ctaPressWasCancelled: Boolean) {
            // Vehicle state is only requested when the countdown finished without being cancelled.
            if (!ctaPressWasCancelled) requestVehicleState()
        }
    }

    /**
     * The listener implementation to capture taps on the map overlay
     */
    private val mGestureListener = object : GestureDetector.OnGestureListener {
        // Returning true on down lets the detector receive the rest of the gesture, so
        // onSingleTapUp can fire.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onShowPress(e: MotionEvent) {}
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            vehicleInfoMapViewPresenter?.switchToFullScreenMapFragment()
            mAnalyticsHelper.trackPageTripLogMap()
            return true
        }

        // Scrolls and flings are not consumed here. A downward drag is detected in the overlay
        // touch listener instead.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {}
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

    }

    /**
     * The implementation of the "swipe left" delegate callback
     */
    private val mSwipeTouchHelperDelegate: SwipeTouchHelperCallback.Delegate = object : SwipeTouchHelperCallback.Delegate {
        override fun onItemSwipedLeft(viewHolder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * The implementation of the infinite scrolling delegate callback
     */
    private val mEndlessScrollingListener: EndlessScrollListener = object : EndlessScrollListener() {
        override fun shouldLoadMore(): Boolean {
            // Scrolling and state restore share the presenter's check, so both load more trips
            // under the same rule.
            return this@TripLogViewPresenterImpl.shouldLoadMore()
        }

        override fun loadMore() {
            loadMoreTrips()
        }
    }

    private val mMetricSwitchSelectionListener = object : BottomSheetChooserDialogFragment.ItemListener {
        override fun onItemSelected(bottomSheetItem: BottomSheetItem?) {
            // A null item or an unknown id falls back to KM_0. Every choice rebinds the whole
            // adapter so that all rows show the newly selected metric.
            when (bottomSheetItem?.id) {
                sQuickFeatureMenuOptionSelectedId0 -> {
                    mSelectedMetricFeature = KM_0
                    if (mAdapter != null) {
                        mAdapter?.updateDelegateAndNotifyDataSetChanged(this@TripLogViewPresenterImpl)
                    }
                }
                sQuickFeatureMenuOptionSelectedId1 -> {
                    mSelectedMetricFeature = TIME_1
                    if (mAdapter != null) {
                        mAdapter?.updateDelegateAndNotifyDataSetChanged(this@TripLogViewPresenterImpl)
                    }
                }
                sQuickFeatureMenuOptionSelectedId2 -> {
                    mSelectedMetricFeature = AVG_SPEED_2
                    if (mAdapter != null) {
                        mAdapter?.updateDelegateAndNotifyDataSetChanged(this@TripLogViewPresenterImpl)
                    }
                }
                else -> {
                    mSelectedMetricFeature = KM_0
                    if (mAdapter != null) {
                        mAdapter?.updateDelegateAndNotifyDataSetChanged(this@TripLogViewPresenterImpl)
                    }
                }

            }
        }

    }

    private val mStickyHeadersDelegate = object : StickyHeaderItemDecoration.Delegate {
        // Cache for headers
        private var sHeaders: MutableMap<Int?, View>? = null
        private var sLeftMargin = 0
        private var sRightMargin = 0

        override fun isHeaderPosition(itemPosition: Int): Boolean {
            // Position 0 always starts a header.
            if (itemPosition == 0) return true
            // In detail mode, the row after a trip without details also starts a header. The
            // earlier check for position 0 keeps itemPosition - 1 at 0 or above.
            if (gShowDetails()) {
                if (gTrips().size > itemPosition) {
                    if (gTrips()[itemPosition - 1].details == null) return true
                }
            }

            // Get date string
            if (itemPosition < gTrips().size) {
                val date = gTrips()[itemPosition].startDate
                // Position 0 has already returned above, so a previous trip always exists here.
                // Trips whose start dates format to the same day share one header.
                val previousDate: Date? =
                        if (itemPosition - 1 >= 0) gTrips()[itemPosition - 1].startDate else null
                return DateTimeHelper.getDateForProdFromTimestamp(mApplicationContext, date) != DateTimeHelper.getDateForProdFromTimestamp(mApplicationContext, previousDate)
            }
            // Positions at or beyond the trip count are never headers.
            return false
        }

        override fun getHeaderLayout(itemPosition: Int): Int {
            return R.layout.connectedcar__triplog_item_header
        }

        override fun bindHeaderData(header: View, itemPosition: Int) {
            // Get date string
            var date: Date? = null
            if (itemPosition < gTrips().size) {
                date = gTrips()[itemPosition].startDate
            }
            // The date stays null for positions past the list. The header text and shadow are only
            // set when the formatted date is not blank.
            val dateFormatted: String = DateTimeHelper.getDateForProdFromTimestamp(mApplicationContext, date)
            // Display header only if date has been formatted
            var dateHeaderTextView: AccessibilityTextView? = null
            // Initialize shadow color
            val color = ContextCompat.getColor(mApplicationContext, R.color.gray_5_color_15percent)
            // This builds a "#RRGGBB" string by dropping the alpha byte. For example, 0x26AABBCC
            // gives "26aabbcc", which becomes "#aabbcc". That result only holds when the alpha
            // byte is between 0x10 and 0x7F, so that the hex string has exactly eight digits.
            val shadowPrimaryColor = StringBuilder("#").append(java.lang.Long.toHexString(color.toLong()).substring(2))
            if (dateFormatted.isNotBlank()) {
                dateHeaderTextView = header.findViewById(R.id.textview_triplog_header)
                dateHeaderTextView?.text = dateFormatted
                dateHeaderTextView?.setShadowLayer(sTripLogViewPresenterImplShadowDefaultRadiusFloat, sTripLogViewPresenterImplShadowDefaultDxFloat, sTripLogViewPresenterImplShadowDefaultDyFloat, shadowPrimaryColor.toString())
            }

            dateHeaderTextView?.visibility = View.VISIBLE
        }

        override fun getLeftMargin(): Int {
            // A value of 0 means "not read yet". The dimension is read once and rounded, for
            // example 16.4px becomes 16. A dimension that rounds to 0 is read again on every call.
            if (sLeftMargin == 0) sLeftMargin = mApplicationContext.resources.getDimension(R.dimen.triplog_left_right_margin)
                    .roundToInt()
            return sLeftMargin
        }

        override fun getRightMargin(): Int {
            if (sRightMargin == 0) sRightMargin = mApplicationContext.resources.getDimension(R.dimen.triplog_left_right_margin)
                    .roundToInt()
            return sRightMargin
        }

        override fun headerAlreadyCreated(itemPosition: Int): View {
            // Requires saveHeaderAlreadyCreated to have run for this position first; otherwise the
            // non-null assertions throw. In detail mode the adapter's stored view is returned
            // instead of the local cache.
            return if (gShowDetails()) mAdapter!!.getView(itemPosition) else sHeaders!![itemPosition]!!
        }

        override fun saveHeaderAlreadyCreated(header: View, itemPosition: Int) {
            if (sHeaders == null) {
                sHeaders = HashMap()
            }
            // Headers are always cached here. In detail mode they are also stored in the adapter,
            // because headerAlreadyCreated reads them back from there.
            sHeaders!![itemPosition] = header
            if (gShowDetails()) mAdapter!!.saveViewAtPosition(header, itemPosition)
        }

        override fun isHeaderPositionHighlightTrip(itemPosition: Int): Boolean {
            // The position is ignored. This is true only outside detail mode, when the highlighted
            // trip is the first trip in the list.
            return !(gShowDetails()) && gHighlightTrip() != null && (gTrips().indexOf(gHighlightTrip()) == 0)
        }

    }

    private val mDividerItemDecorationDelegate = object : TripLogDividerItemDecoration.Delegate {
        override fun getHorizontalPadding(): Int {
            return mApplicationContext.resources.getDimension(R.dimen.triplog_left_right_margin)
                    .roundToInt()
        }
    }

    /**
     * Listener of the add refuel event sheet.
     */
    private val mAddRefuelButtonListener = object : FuelActionSheet.OnAddFuelClickListener {
        override fun onAddFuelClicked() {
        }
    }
}
