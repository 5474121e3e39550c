package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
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
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import com.google.android.gms.maps.model.MarkerOptions

import java.util.ArrayList

import javax.inject.Inject

class TripDetailsViewPresenterImpl :
    GenericViewPresenter<StackContainerLayout>(),
    TripDetailsViewPresenter,
    ActivityLifecycleAwarePresenter,
    StackContainerLayout.RefreshListener,
    StackViewDataSource,
    StackViewDelegate,
    SetTripDriverCallback,
    RemoveTripDriverCallback,
    SetTripCategoryCallback,
    RemoveTripCategoryCallback,
    SetTripNoteCallback,
    RemoveTripNoteCallback,
    FetchRefuelEventCallback,
    DeviceInformationEngine.FetchVehicleStateCallback,
    FetchCategoriesCallback,
    DriversEngine.FetchDriversCallback,
    SetTripRefuelEventCallback,
    RemoveTripRefuelEventCallback,
    FetchTripEventsCallback,
    FetchTripDtcsCallback {

    companion object {
        /**
         * Lookups match on these values, so each must stay distinct. The order sections appear in
         * comes from setupSections, not from the size of these numbers.
         */
        internal const val SECTION_ID_OVERVIEW = 0
        internal const val SECTION_ID_DUMMY = 1

        internal const val SECTION_ID_TAG = 2
        internal const val SECTION_ID_TAG_SELECTOR = 3

        internal const val SECTION_ID_DRIVER = 4
        internal const val SECTION_ID_DRIVER_SELECTOR = 5

        internal const val SECTION_ID_CREATE_REFUEL_EVENT = 7
        internal const val SECTION_ID_REFUEL_EVENT = 6

        internal const val SECTION_ID_CREATE_NOTE = 9
        internal const val SECTION_ID_NOTE = 8

        internal const val SECTION_ID_DTCS = 10
        internal const val SECTION_ID_EVENTS = 11

        internal const val SECTION_ID_MAP_ROUTE = 12
        internal const val SECTION_ID_MAP_DEPARTURE = 13
        internal const val SECTION_ID_MAP_ARRIVAL = 15

        /**
         * Bundle key for the trip id shown, which can differ from the opening trip after next or
         * previous navigation.
         */
        private const val ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING = "ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING"
    }

    /**
     * Posted after next or previous navigation with the id of the trip moved to, whether or not
     * its data was cached.
     */
    class NextOrPreviousTripSelectedEvent(val abonnementId: String, val tripId: String)

    @Inject
    internal lateinit var applicationContext: Context

    private var menuItemNextTrip: MenuItem? = null
    private var menuItemPreviousTrip: MenuItem? = null

    internal var trip: Trip? = null

    internal lateinit var abonnementId: String

    internal lateinit var tripId: String
    private lateinit var tripIds: List<String>

    /**
     * Each pair is a section id and that section's size. For DTCs and events the size counts
     * entries, so a trip with 3 DTCs gives (SECTION_ID_DTCS, 3).
     */
    private lateinit var informationSections: ArrayList<Pair<Int, Int>>

    internal lateinit var mAnalyticsHelper: ConnectedCarAnalyticsHelper

    //
    // helper member functions
    //

    internal fun setupMapView() {
        // With no trip loaded the map is left unchanged.
        val trip = this.trip ?: return
        var polylineHexColor = applicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
        // The category colour replaces the default polyline colour only when the trip has a tagId
        // and that id resolves to a category.
        val category = trip.tagId?.let { CategoryEngineImpl.getCategory(it) }
        category?.let {
            polylineHexColor = it.color
        }

        // setup map view
        val departureArrivalMarkers = TripHelper.getMarkerOptionsForTrip(trip, applicationContext, 0)
        var events: List<MarkerOptions> = ArrayList()
        // Missing events start a fetch, but the map is drawn now with no event markers.
        trip.events?.let {
            events = TripHelper.getEventsMarkers(it, applicationContext)
        } ?: run { TripEngineImpl.fetchTripEvents(abonnementId, tripId) }

        var dtcs: List<MarkerOptions> = ArrayList()
        trip.dtcs?.let {
            dtcs = TripHelper.getDTCsMarkers(trip, applicationContext)
        } ?: run {
            // A null hasDtcs counts as false, so DTCs are fetched only when the trip explicitly
            // reports them.
            if (trip.hasDtcs == true) {
                TripEngineImpl.fetchTripDtcs(abonnementId, tripId)
            }
        }

        (findChildPresenter("TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY") as? VehicleInfoMapViewPresenterImpl)?.let {
            it.setTripInfo(0, trip.routePolyline, polylineHexColor, departureArrivalMarkers, events, dtcs, true, false)
        }
    }

    //
    // ActivityLifecycleAwarePresenter
    //
    override fun onSave(outState: Bundle?) {
        super.onSave(outState)

        // The tripId is saved so a recreated screen reopens the trip that was being viewed.
        outState?.putString(ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING, tripId)
    }

    //
    // ActivityLifecycleAwarePresenter
    //
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        menuItemPreviousTrip = menu?.add("")
        menuItemPreviousTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_up)
        menuItemPreviousTrip?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menuItemNextTrip = menu?.add("")
        menuItemNextTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_down)
        menuItemNextTrip?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Runs after both items exist so it sees the current menu items.
        updateMenuItems()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            if (it == menuItemPreviousTrip) {
                mAnalyticsHelper.trackEventTripDetailOpenPreviousTrip()

                // At either end of tripIds there is no neighbour, so nothing happens and the
                // method falls through to return false.
                getPreviousTripId(tripId)?.let {
                    TripEngineImpl.getTrip(abonnementId, it)?.let { tripHeader ->
                        val previousTripId = tripHeader.id
                        // tripId and trip are set first because setupSections and setupMapView
                        // both read them.
                        tripId = previousTripId
                        trip = tripHeader

                        setupSections()
                        setupMapView()

                        scrollToPosition(0)

                        updateView()
                    } ?: run {
                        // With no cached data for the neighbour, the list is emptied and shows the
                        // no-data title while requestTrip loads.
                        trip = null
                        informationSections.clear()
                        reloadContent()
                        scrollToPosition(0)
                        updateFragmentTitle(applicationContext.resources.getString(R.string.cc_no_data_view_title))
                        requestTrip()
                    }

                    BusProvider.sApplicationBus.post(NextOrPreviousTripSelectedEvent(abonnementId, it))
                    return true
                }
            } else if (it == menuItemNextTrip) {
                mAnalyticsHelper.trackEventTripDetailOpenNextTrip()

                getNextTripId(tripId)?.let {
                    TripEngineImpl.getTrip(abonnementId, it)?.let { tripHeader ->
                        val nextTripId = tripHeader.id
                        tripId = nextTripId
                        trip = tripHeader

                        setupSections()
                        setupMapView()

                        scrollToPosition(0)

                        updateView()
                    } ?: run {
                        trip = null
                        informationSections.clear()
                        reloadContent()
                        scrollToPosition(0)
                        updateFragmentTitle(applicationContext.resources.getString(R.string.cc_no_data_view_title))
                        requestTrip()
                    }

                    BusProvider.sApplicationBus.post(NextOrPreviousTripSelectedEvent(abonnementId, it))
                    return true
                }
            }
        } ?: run { return false }
        return false
    }

    override fun onDestroyView(view: StackContainerLayout?) {
        super.onDestroyView(view)
        invalidateParkingTimer()
        // Unregistering here stops bus events and engine callbacks from reaching this presenter
        // once its view is gone.
        BusProvider.sApplicationBus.unregister(this)
        TripEngineImpl.unregister(this)
        CategoryEngineImpl.unregister(this)
        DriversEngineImpl.unRegister(this)
    }

    //
    // public interface functions
    //
    override fun getTitle(): String {
        return trip?.let {
            SmartConnectUtils.getTripFromToTimestampFormatted(it.startTimestamp, it.endTimestamp)
        } ?: run {
            applicationContext.resources.getString(R.string.cc_no_data_view_title)
        }
    }

    internal fun setupSections() {
        // The list is rebuilt from scratch. If trip is null it stays empty and no parking timer is
        // set up.
        informationSections.clear()

        trip?.let {
            informationSections.add(Pair(SECTION_ID_OVERVIEW, 5))
            informationSections.add(Pair(SECTION_ID_DUMMY, 1))

            if (it.tagId != null) {
                informationSections.add(Pair(SECTION_ID_TAG, 1))
            }

            if (it.driverId != null) {
                informationSections.add(Pair(SECTION_ID_DRIVER, 1))
            }

            if (it.refuelEvent != null) {
                informationSections.add(Pair(SECTION_ID_REFUEL_EVENT, 5))
            }

            if (it.note != null) {
                informationSections.add(Pair(SECTION_ID_NOTE, 1))
            }

            // For each of tag, driver, refuel event and note, only one of two sections is shown:
            // the filled section when the trip has that data, otherwise its selector or create
            // section. Filled sections therefore always come before the selectors.
            if (informationSections.find { it.first == SECTION_ID_TAG } == null) {
                informationSections.add(Pair(SECTION_ID_TAG_SELECTOR, 1))
            }

            if (informationSections.find { it.first == SECTION_ID_DRIVER } == null) {
                informationSections.add((Pair(SECTION_ID_DRIVER_SELECTOR, 1)))
            }

            if (informationSections.find { it.first == SECTION_ID_REFUEL_EVENT } == null) {
                informationSections.add((Pair(SECTION_ID_CREATE_REFUEL_EVENT, 1)))
            }

            if (informationSections.find { it.first == SECTION_ID_NOTE } == null) {
                informationSections.add((Pair(SECTION_ID_CREATE_NOTE, 1)))
            }

            // No DTC section appears when dtcs is null or empty.
            it.dtcs?.let {
                if (it.isNotEmpty()) {
                    informationSections.add(Pair(SECTION_ID_DTCS, it.size))
                }
            }

            it.events?.let {
                if (it.isNotEmpty()) {
                    // Events are counted once per type, and only types whose description is
                    // non-empty count. For example, events of types A, A, B where B has no
                    // description give 1, and a count of 0 adds no section.
                    val uniqueEvents = it.distinctBy { it.type }
                    var numberOfSectionsForEvents = 0
                    if (uniqueEvents.isNotEmpty()) {
                        uniqueEvents.forEach {
                            TripHelper.getEventDescription(applicationContext, it.type)?.let {
                                if (it.isNotEmpty()) {
                                    numberOfSectionsForEvents += 1
                                }
                            }
                        }
                    }
                    if (numberOfSectionsForEvents > 0) {
                        informationSections.add(Pair(SECTION_ID_EVENTS, numberOfSectionsForEvents))
                    }
                }
            }

            // The route section is always added. The departure and arrival sections follow only
            // when the trip's geo data has those locations.
            informationSections.add((Pair(SECTION_ID_MAP_ROUTE, 10)))

            if (it.geo?.startLocation != null) {
                informationSections.add(Pair(SECTION_ID_MAP_DEPARTURE, 6))
            }

            if (it.geo?.endLocation != null) {
                informationSections.add(Pair(SECTION_ID_MAP_ARRIVAL, 6))
            }

            setupParkingTimer()
        }
    }

    /**
     * Relies on currentTripId being in tripIds. Returns null for an empty list or when the current
     * trip is the first entry.
     */
    private fun getPreviousTripId(currentTripId: String): String? {
        if (tripIds.isEmpty()) {
            return null
        }

        if (currentTripId == tripIds[0]) {
            return null
        }

        val tripIdsIndexIterator = tripIds.indexOfFirst({ s -> s == currentTripId })
        return tripIds[tripIdsIndexIterator - 1]
    }

    /**
     * Like getPreviousTripId, but returns null when the current trip is the last entry.
     */
    private fun getNextTripId(currentTripId: String): String? {
        if (tripIds.isEmpty()) {
            return null
        }

        if (currentTripId == tripIds[tripIds.size - 1]) {
            return null
        }

        val tripIdsIndexIterator = tripIds.indexOfFirst({ s -> s == currentTripId })
        return tripIds[tripIdsIndexIterator + 1]

    }

    internal fun requestTrip() {
        // The loading state is shown before the fetch so the view reflects the pending request.
        showLoading()
        TripEngineImpl.fetchTrip(abonnementId, tripId, RequestTripCallback(this))
    }

    //
    // private functions
    //
    private fun removeTripTag() {
        mAnalyticsHelper.trackEventTripDetailDeleteCategory()

        showLoadingIndicator()
        TripEngineImpl.removeCategoryFromTrip(abonnementId, tripId)
    }

}
