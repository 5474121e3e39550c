package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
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
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.ActionSheetItem
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.BottomSheetChooserViewController
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Presenter for a vehicle's trip log. It builds day-grouped trip sections and receives results
 * from the trip, category, driver, personal zone and device information engines through the
 * callback interfaces it implements.
 */
class TripLogViewPresenterImpl(private var vehicleViewPresenterImpl: VehicleViewPresenterImpl?) : GenericViewPresenter<TripLogView>(), TripLogViewPresenter,
        StackViewDelegate, StackViewDataSource, FetchTripEventsCallback, FetchTripDtcsCallback,
        DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback, FetchCategoriesCallback,
        FetchRefuelEventCallback, PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback,
        RemoveTripCategoryCallback, CategoriesChangedListener, RecentCategoriesChangedListener, SetTripDriverCallback,
        RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback,
        DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {

    /* ====================================================================================== */
    /*  Properties                                                                            */
    /* ====================================================================================== */

    /* -------------------------------------------------------------------------------------- */
    /*  Static                                                                                */
    /* -------------------------------------------------------------------------------------- */

    companion object

    /* -------------------------------------------------------------------------------------- */
    /*  Public                                                                                */
    /* -------------------------------------------------------------------------------------- */

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /* -------------------------------------------------------------------------------------- */
    /*  Protected                                                                             */
    /* -------------------------------------------------------------------------------------- */

    protected var mCurrentVehicle: GsonUserResponse.Vehicle? = null

    /**
     * Cleared whenever the vehicle id changes or becomes null. It can be restored from saved
     * state.
     */
    protected var mSelectedTrip: Trip? = null

    protected var mVehicleLocation: Location? = null

    protected var mVehicleSwitchDelegate: WeakReference<VehicleSwitchDelegate>? = null

    protected val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    protected val mTripSections: ArrayList<TripSection>

    /* -------------------------------------------------------------------------------------- */
    /*  Private                                                                               */
    /* -------------------------------------------------------------------------------------- */

    private var mCurrentVehicleId: Int? = null

    /**
     * A filter with all fields null is set by invalidateFilter. The value stays null until that
     * happens or a saved filter is restored.
     */
    private var mTripFilter: TripFilter? = null

    /**
     * The order of this list defines the order of the metric chooser items.
     */
    private val mAvailableMetricOptions: List<Int>

    private var mSelectedMetricFeature: Int = 0

    /**
     * Sum of trips across all sections. It is reset on every clearing rebuild.
     */
    private var mTotalTripsCount: Int = 0

    private var mMoreTripsAvailable = false

    private var mIsLoadingTrips = false

    private var mIsLoadingMoreTrips = false

    private val mMetricSwitchSelectionListener: BottomSheetChooserDialogFragment.ItemListener

    /* ====================================================================================== */
    /*  Overrides                                                                             */
    /*  -> GenericViewPresenter<V : View?>                                                    */
    /* ====================================================================================== */

    override fun onDestroyView(view: TripLogView) {
        // Unregisters this presenter from the application bus and from every engine it listens to,
        // so no further callbacks reach it once the view is destroyed.
        super.onDestroyView(view)
        BusProvider.sApplicationBus.unregister(this)
        TripEngineImpl.unregister(this)
        CategoryEngineImpl.unregister(this)
        DriversEngineImpl.unRegister(this)
        DeviceInformationEngineImpl.unregister(this)
    }

    /* ====================================================================================== */
    /*  Overrides                                                                             */
    /*  -> TripLogViewPresenter                                                               */
    /* ====================================================================================== */

    override fun onBecameVisible() {
        /* track analytics page */
        mAnalyticsHelper.trackPageTripLog()
    }

    /* ---------------------------------------------------------------------------------------- */

    override fun setVehicleId(vehicleId: Int?) {
        /* check if current vehicle id is unknown */
        if (vehicleId == null) {
            /* reset variables */
            mCurrentVehicleId = null
            // A null id clears vehicle, selection and filter but requests nothing. The view is
            // refreshed only if one is attached.
            mSelectedTrip = null
            /* reset filter */
            invalidateFilter()
            /* set data to default */
            setupData()
            /* update displayed view, if available */
            if (view != null) {
                // The view can be absent when the id arrives, so updateView is only called with a
                // view attached.
                updateView()
            }
            /* abort */
            return
        }
        /* check if no vehicle id is set yet or the two vehicle ids are different */
        if (mCurrentVehicleId == null || vehicleId != mCurrentVehicleId) {
            /* overwrite current vehicle id */
            mCurrentVehicleId = vehicleId
            // A different vehicle id drops the selected trip, since it belonged to the previous
            // vehicle's log. When no view is attached, only the id is stored and no data is built
            // or requested here. Passing the same id again does nothing at all.
            mSelectedTrip = null
            /* check if view is available */
            if (view != null) {
                /* the view is available, reset filter and update view contents */
                invalidateFilter()
                // The order matters here. The filter is reset first, then sections are built from
                // the trips already held by TripEngineImpl and shown, and only then is fresh data
                // requested.
                setupData()
                updateView()
                requestData()
            }
        }
    }

    /* ---------------------------------------------------------------------------------------- */

    override fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {
        // The delegate is held weakly, so this presenter never keeps it alive. Reading it can
        // yield null once the delegate is gone.
        mVehicleSwitchDelegate = WeakReference(delegate)
    }

    /* ---------------------------------------------------------------------------------------- */
    /* > View Interaction                                                                       */
    /* ---------------------------------------------------------------------------------------- */

    override fun onSwipeRefresh() {
        /* track interaction action */
        mAnalyticsHelper.trackEventTripLogRefreshTrips()
        /* request trip log and more data */
        requestTripLog(0, true)
        // Refresh and retry run the same three requests: trip log, vehicle location and vehicle
        // state.
        requestVehicleLocation()
        requestVehicleState()
    }

    override fun onRetryButtonClick() {
        /* request trip log and more data */
        requestTripLog(0, true)
        requestVehicleLocation()
        requestVehicleState()
    }

    override fun onMenuButtonClick() {
        /* open menu */
        openMenu()
    }

    override fun onFilterButtonClick() {
        /* open filter trips dialog fragment */
        openFilterTripsDialogFragment()
    }

    override fun onShareButtonClick() {
        /* open share trips dialog fragment */
        openShareTripsDialogFragment()
    }

    override fun onFeatureSwitchButtonClick() {
        /* define index of selected option */
        var selectedIndex = 0
        // The position of the current metric option in mAvailableMetricOptions marks the
        // preselected item. If the current option is not in the list, the first item is
        // preselected.
        for (index in mAvailableMetricOptions.indices) {
            if (mSelectedMetricFeature == mAvailableMetricOptions[index]) {
                selectedIndex = index
                break
            }
        }
        /* define list of available options */
        val afsActionSheetItems = arrayListOf<ActionSheetItem>()
        // Items are built in the same order as mAvailableMetricOptions, so selectedIndex points at
        // the matching item.
        mAvailableMetricOptions.forEach {
            val afsActionSheetItem =
                    ActionSheetItem(MetricSwitchFeature.getMetricSwitchOptionTitle(it))
            afsActionSheetItems.add(afsActionSheetItem)
        }
        /* define bundle (args for bottom sheet view) */
        val bundle = Bundle()
        val title =
                mApplicationContext.resources
                        .getString(R.string.smartconnect__triplog_metric_switch_bottom_sheet_title)
        val description =
                mApplicationContext.resources
                        .getString(R.string.smartconnect__triplog_metric_switch_bottom_sheet_subtitle)
        bundle.putString("ARG_KEY__BOTTOM_SHEET_TITLE", title)
        bundle.putString("ARG_KEY__BOTTOM_SHEET_SUBTITLE", description)
        // The item list goes into the bundle as a Serializable ArrayList. Each ActionSheetItem has
        // to be serializable when the bundle is written.
        bundle.putSerializable("ARG_KEY__ACTION_SHEET_ITEMS",
                afsActionSheetItems)
        bundle.putInt("ARG_KEY__SELECTED_ITEM_POSITION", selectedIndex)
        /* create fragment dialog */
        val tag = BottomSheetChooserViewController::class.java.name
        val bottomSheetChooserDialogFragment =
                BottomSheetChooserDialogFragment.newInstance(tag, bundle)
        // The selection listener is set on the fragment instance, not passed through the bundle.
        bottomSheetChooserDialogFragment.itemListener = mMetricSwitchSelectionListener
        /* show options pop up */
        mNavigationController.showDialogFragment(
                bottomSheetChooserDialogFragment as DialogFragment,
                "sTripLogViewPresenterImplQuickFeatureSwitchDialogTag")
        /* notify analytics */
        mAnalyticsHelper.trackPageTripLogMetricSwitcherActionSheet()
    }

    /* ---------------------------------------------------------------------------------------- */
    /* < View Interaction                                                                       */
    /* ---------------------------------------------------------------------------------------- */

    private fun setupData() {
        /* check if passed vehicle id is valid */
        val trips = if (mCurrentVehicleId != null) {
            /* check if user is cached to an appropriate vehicle for the given vehicle id */
            mCurrentVehicle =
                    UserEngine.getInstance().currentUser?.getVehicleById(mCurrentVehicleId!!)
            /* notify vehicle view presenter */
            vehicleViewPresenterImpl?.setVehicle(mCurrentVehicle)
            /* check if last known location needs to be loaded */
            if (mCurrentVehicle?.connectedCar?.deviceId != null) {
                // The last known location is only read when the vehicle has a device id. Without
                // one, this branch does not assign mVehicleLocation.
                mVehicleLocation =
                        DeviceInformationEngineImpl
                                .getLastKnownLocationForDeviceId(mCurrentVehicle!!.connectedCar!!.deviceId!!)
            }
            /* check if this vehicle has a trip log */
            if (mCurrentVehicle?.connectedCar?.abonnementId != null) {
                /* try to load trip log entries */
                TripEngineImpl.getTrips(mCurrentVehicle!!.connectedCar!!.abonnementId!!)
            }
            /* vehicle has no trip log */
            else {
                // A vehicle without an abonnementId yields null and a missing vehicle id yields an
                // empty list. Both leave mTripSections empty after the clearing call below,
                // because null skips grouping entirely.
                null
            }
        }
        /* vehicle id is invalid */
        else {
            /* reset current vehicle */
            mCurrentVehicle = null
            /* notify vehicle view presenter */
            vehicleViewPresenterImpl?.setVehicle(mCurrentVehicle)
            /* invalidate vehicle location */
            mVehicleLocation = null
            /* no trip log entries */
            arrayListOf()
        }
        /* set up trip sections */
        setupTripSections(trips, true)
    }

    /* ---------------------------------------------------------------------------------------- */

    private fun setupData(savedState: Bundle) {
        /* check if passed vehicle id is valid */
        if (mCurrentVehicleId != null) {
            /* check if user is cached to an appropriate vehicle for the given vehicle id */
            mCurrentVehicle =
                    UserEngine.getInstance().currentUser?.getVehicleById(mCurrentVehicleId!!)
            /* notify vehicle view presenter */
            vehicleViewPresenterImpl?.setVehicle(mCurrentVehicle)
            /* check if last known location needs to be loaded */
            if (mCurrentVehicle?.connectedCar?.deviceId != null) {
                mVehicleLocation =
                        DeviceInformationEngineImpl
                                .getLastKnownLocationForDeviceId(mCurrentVehicle!!.connectedCar!!.deviceId!!)
            }
        }
        /* check if saved state contains a filter object */
        if (savedState.containsKey("ARG_SAVED_STATE__TRIP_FILTER_OBJECT")) {
            /* saved state does contain a filter object, so restore it */
            mTripFilter =
                    savedState.getSerializable("ARG_SAVED_STATE__TRIP_FILTER_OBJECT") as TripFilter
        }
        /* check if saved state contains a metric switch option */
        if (savedState.containsKey("ARG_SAVED_STATE__METRIC_SWITCH_OPTION_STRING")) {
            /* saved state does contain a metric switch option, so restore it */
            mSelectedMetricFeature = savedState
                    .getInt("ARG_SAVED_STATE__METRIC_SWITCH_OPTION_STRING", 0)
        }
        /* check if saved state contains a total trips count */
        if (savedState.containsKey("ARG_SAVED_STATE__TOTAL_TRIPS_COUNT_INT")) {
            /* saved state does contain a total trips count, so restore it */
            mTotalTripsCount = savedState.getInt("ARG_SAVED_STATE__TOTAL_TRIPS_COUNT_INT", 0)
        }
        /* check if saved state contains a boolean flag indicating whether more trips are available */
        if (savedState.containsKey("ARG_SAVED_STATE__MORE_TRIPS_AVAILABLE_BOOL")) {
            /* saved state does contain a boolean flag indicating whether more trips are available,
               so restore it */
            mMoreTripsAvailable =
                    savedState.getBoolean("ARG_SAVED_STATE__MORE_TRIPS_AVAILABLE_BOOL", true)
        }
        /* check if saved state contains a boolean flag indicating whether trips are currently
           being loaded */
        if (savedState.containsKey("ARG_SAVED_STATE__IS_LOADING_TRIPS_BOOL")) {
            /* saved state does contain a boolean flag indicating whether trips are currently
               being loaded, so restore it */
            mIsLoadingTrips = savedState.getBoolean("ARG_SAVED_STATE__IS_LOADING_TRIPS_BOOL", false)
        }
        /* check if saved state contains a boolean flag indicating whether more trips are currently
         * loading */
        if (savedState.containsKey("ARG_SAVED_STATE__IS_LOADING_MORE_TRIPS_BOOL")) {
            /* saved state does contain a boolean flag indicating whether more trips are currently
               loading, so restore it */
            mIsLoadingMoreTrips =
                    savedState.getBoolean("ARG_SAVED_STATE__IS_LOADING_MORE_TRIPS_BOOL", false)
        }
        /* set up trip sections */
        val tripsList: List<Trip>?
        when {
            /* user is currently cached to an appropriate vehicle */
            mCurrentVehicle?.connectedCar?.abonnementId != null -> {
                /* try to load trip log entries */
                tripsList = TripEngineImpl
                        .getTrips(mCurrentVehicle!!.connectedCar!!.abonnementId!!)
            }
            /* user is currently not cached to an appropriate vehicle */
            else -> {
                /* trip log entries can't be loaded */
                tripsList = null
            }
        }
        // setupTripSections with clearing set resets mTotalTripsCount to zero and recounts only
        // the cached trips, so any total count restored from the saved state above is replaced
        // here. The selected trip is restored only afterwards. Filter, metric option and loading
        // flags are restored before this call, and keys missing from the bundle leave those fields
        // unchanged.
        setupTripSections(tripsList, true)
        /* check if saved state contains the selected trip */
        if (savedState.containsKey("ARG_SAVED_STATE__SELECTED_TRIP_OBJECT")) {
            /* saved state does contain the selected trip, so restore it */
            mSelectedTrip = savedState.getSerializable("ARG_SAVED_STATE__SELECTED_TRIP_OBJECT") as Trip?
        }
    }

    /* ---------------------------------------------------------------------------------------- */

    private fun invalidateFilter() {
        /* reset trip filter object */
        mTripFilter = TripFilter(startTimestamp = null, endTimestamp = null, categories = null)
        /* update filter state view */
        updateFilterStateView()
    }

    /* ---------------------------------------------------------------------------------------- */

    private fun setupTripSections(trips: List<Trip>?, shouldClearTrips: Boolean) {
        /* check if list of trips should be cleared (complete reload) */
        if (shouldClearTrips) {
            /* clear list of trips */
            mTripSections.clear()
            /* reset total trips count */
            mTotalTripsCount = 0
        }
        /* check if trips have been passed (could be null if no trip log can be loaded for the
           current vehicle) */
        if (trips != null) {
            /* group trips by date values */
            val groupedTripsMap: LinkedHashMap<Triple<Int, Int, Int>, MutableList<Trip>> = LinkedHashMap()
            // Trips are grouped by calendar day. LinkedHashMap keeps days in the order they first
            // appear in the input. A trip without a start timestamp lands in the Triple(0, 0, 0)
            // group, so all such trips share one section.
            for (trip in trips) {
                /* trips without start timestamp are grouped under an empty date */
                val date = trip.startTimestamp?.let { SmartConnectUtils.getDayMonthYear(it) }
                        ?: Triple(0, 0, 0)
                if (!groupedTripsMap.containsKey(date)) {
                    groupedTripsMap[date] = ArrayList()
                }
                /* add trip to its date group */
                groupedTripsMap[date]?.add(trip)
            }
            /* loop grouped trips map */
            for (tripDate in groupedTripsMap.keys) {
                /* define trips for given date value, sorted by timestamp */
                val tripsList = groupedTripsMap.getValue(tripDate).sortedByDescending { it.startTimestamp }
                /* define date object to pass to view */
                val date = SmartConnectUtils.getDayMonthYear(tripDate)
                /* define trips list */
                val tripsArrayList: ArrayList<Trip> = arrayListOf()
                // The section gets its own ArrayList, so the later clear() and addAll() on section
                // trips never touch the grouping map.
                for (trip in tripsList) {
                    tripsArrayList.add(trip)
                }
                /* check if the list of trips to load is a follow up fetch */
                if (!shouldClearTrips) {
                    /* this is a follow up fetch */
                    /* try to find section object for given date */
                    val lastSectionForDate =
                            mTripSections.findLast {
                                val sectionDate = SmartConnectUtils.getDayMonthYear(it.date)
                                val newDate = SmartConnectUtils.getDayMonthYear(date)
                                sectionDate.first == newDate.first
                                        && sectionDate.second == newDate.second
                                        && sectionDate.third == newDate.third
                            }
                    /* check if section is available */
                    if (lastSectionForDate != null) {
                        /* section is available, so set latest date object */
                        lastSectionForDate.date = date
                        /* create a master list of trips */
                        val masterTripsArrayList: ArrayList<Trip> = arrayListOf()
                        // Existing trips come first and the newly fetched ones are appended after
                        // them. The combined list is not re-sorted, so order within the section
                        // follows fetch order.
                        masterTripsArrayList.addAll(lastSectionForDate.trips)
                        masterTripsArrayList.addAll(tripsArrayList)
                        /* set up the section correctly */
                        lastSectionForDate.trips.clear()
                        lastSectionForDate.trips.addAll(masterTripsArrayList)
                        lastSectionForDate.swipeActions =
                                setupSwipeActionsForTrips(tripsList = tripsArrayList)
                    }
                    /* section is not available, so create a new one */
                    else {
                        /* create trip section object containing the trips for the given date */
                        mTripSections.add(TripSection(date = date,
                                trips = tripsArrayList,
                                swipeActions = setupSwipeActionsForTrips(tripsArrayList)))
                    }
                }
                /* this is a fresh fetch */
                else {
                    /* create trip section object containing the trips for the given date */
                    mTripSections.add(TripSection(date = date,
                            trips = tripsArrayList,
                            swipeActions = setupSwipeActionsForTrips(tripsArrayList)))
                }
                /* set the counter of the section object correctly */
                mTotalTripsCount += tripsArrayList.size
            }
        }
        /* sort list of trip sections by date */
        mTripSections.sortByDescending { it.date }
    }

    /* ---------------------------------------------------------------------------------------- */

    private fun setupSwipeActionsAccordingToRecentCategoriesChange() {
        /* loop trip sections */
        for (tripSection in mTripSections) {
            /* set up swipe actions for swipe action item */
            tripSection.swipeActions = setupSwipeActionsForTrips(tripSection.trips)
        }
    }

}
