/*
 * Shows one trip in a sectioned stack list with a small map header, and lets the user step to the
 * previous or next id in tripIds, attach or remove a category, driver, refuel event or note, and
 * delete the trip. The trip comes from TripEngineImpl's cache or from a fetch, and setupSections
 * turns it into informationSections, a list of (section id, row count) pairs. That list drives the
 * section count, the row counts, getItemViewType and the section and row binders. Edits go out
 * through TripEngineImpl and the category and driver engines, whose callbacks are registered in
 * onViewCreated and removed in onDestroyView; each callback is matched against abonnementId and
 * tripId, then replaces trip, rebuilds the sections and rebinds the list. Chooser picks and saved
 * notes arrive as bus events, and for the last completed trip a Timer refreshes the parking time
 * row once a second on the main thread.
 */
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
import at.talvenex.subappconnectedcar.backend.statistics.models.VehicleStatisticsEcoScore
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
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.MapViewMode
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.SummaryItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailItemView
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView
import java.util.Timer
import javax.inject.Inject
import android.view.Menu
import android.view.MenuInflater
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import com.google.android.gms.maps.model.MarkerOptions
import java.util.ArrayList
import androidx.fragment.app.DialogFragment
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragment
import android.os.Build
import android.view.ViewGroup
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.DriversFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog.NoDataMessageDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailSectionView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListFragment
import java.lang.ref.WeakReference
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.view.EcoScoreItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.AddNewItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.NoteItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripStartEndLocationItemView
import kotlin.Pair
import android.graphics.Color
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCFragment
import kotlin.math.roundToInt
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.DeleteTripItemView
import com.squareup.otto.Subscribe
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.graphics.drawable.GradientDrawable
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.DeleteTripCallback
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import java.util.Date
import java.util.TimerTask
import retrofit.RetrofitError

/**
 * One instance serves as the presenter, the list data source and delegate, and the receiver of the
 * trip, category, driver and device callbacks it implements, so it owns the whole screen state.
 * abonnementId and vehicleId stay fixed, while tripId and trip change as the user pages through
 * tripIds.
 */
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
    /**
     * Dialog tags double as lookup keys in SharedNavigationController, so the tag given to
     * showDialogFragment must match the one later given to getDialogFragment to find or dismiss
     * that dialog.
     */
    companion object {

        /**
         * Bundle key under which onSave stores tripId, so that after recreation onViewCreated
         * reopens the trip the user last paged to rather than the one passed to the constructor.
         */
        private const val ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING = "ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING"
        /**
         * Defaults for the refuel sheet: showRefuelEventActionSheet uses them when litres or price
         * is null, and the add-refuel row passes them directly, so a new entry starts at 20 litres
         * and 20.0 in the price field.
         */
        private const val INITIAL_AMOUNT_VALUE = 20.0
        private const val INITIAL_LITER_VALUE = 20.0
        /**
         * Period in milliseconds of the parking timer, so the parking duration of the last
         * completed trip refreshes once a second.
         */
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
        /**
         * Key of the child map presenter, used with registerChildViewPresenter and with the
         * findChildPresenter lookups; the short HEADER_MAP_VIEW_PRESENTER_KEY below holds the same
         * string.
         */
        private const val TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY = "TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY"


        /**
         * Section ids stored as the first half of each informationSections pair. For most rows
         * getItemViewType returns the section id itself, so each id matches the VIEW_TYPE constant
         * with the same number: SECTION_ID_NOTE 8 picks VIEW_TYPE_TRIPDETAIL_NOTE_ITEMVIEW_TYPE 8,
         * and so on.
         */
        internal const val SECTION_ID_OVERVIEW = 0
        /**
         * Section holding the eco score row; its id 1 is also the eco score view type.
         */
        internal const val SECTION_ID_DUMMY = 1
        internal const val SECTION_ID_TAG = 2
        /**
         * Selector sections hold one add row and get a zero-height header in onSectionViewCreated;
         * setupSections adds one only when the matching data section is absent.
         */
        internal const val SECTION_ID_TAG_SELECTOR = 3
        internal const val SECTION_ID_DRIVER = 4
        internal const val SECTION_ID_DRIVER_SELECTOR = 5
        /**
         * The numbers do not give the list order; that order comes from the sequence in which
         * setupSections adds the pairs.
         */
        internal const val SECTION_ID_CREATE_REFUEL_EVENT = 7
        internal const val SECTION_ID_REFUEL_EVENT = 6
        internal const val SECTION_ID_CREATE_NOTE = 9
        internal const val SECTION_ID_NOTE = 8
        internal const val SECTION_ID_DTCS = 10
        internal const val SECTION_ID_EVENTS = 11
        /**
         * The route section holds ten basic-information rows; its id 12 also equals
         * ITEM_TYPE_INFO_TIME, which the overview section uses for its duration and distance rows.
         */
        internal const val SECTION_ID_MAP_ROUTE = 12
        internal const val SECTION_ID_MAP_DEPARTURE = 13
        /**
         * No section uses id 14; the value 14 is the start location row type, which departure row
         * 0 and overview rows 1 and 2 use.
         */
        internal const val SECTION_ID_MAP_ARRIVAL = 15
        /**
         * These short names hold the same strings as the long-named tags above, so a dialog shown
         * under one name can be found or dismissed under the other.
         */
        private const val CATEGORIES_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
        private const val FETCH_CATEGORIES_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
        private const val SELECT_CATEGORY_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
        private const val NO_CATEGORIES_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG"
        private const val DRIVERS_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"
        private const val FETCH_DRIVERS_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"
        private const val SELECT_DRIVER_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        private const val NO_DRIVERS_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG"


        // Item view types
        private val VIEW_TYPE_TRIPDETAIL_ITEMVIEW_TYPE = 0
        /**
         * Item view types handed to onCreateItemView and onItemViewCreated. Types 14, 16 and 17
         * have no section of their own and come from the special cases in getItemViewType for
         * location and parking rows.
         */
        private val VIEW_TYPE_TRIPDETAIL_ECOSCORE_ITEMVIEW_TYPE = 1
        private val VIEW_TYPE_TRIPDETAIL_CATEGORY_ITEMVIEW_TYPE = 2
        private val VIEW_TYPE_TRIPDETAIL_ADD_CATEGORY_ITEMVIEW_TYPE = 3
        private val VIEW_TYPE_TRIPDETAIL_DRIVER_ITEMVIEW_TYPE = 4
        private val VIEW_TYPE_TRIPDETAIL_ADD_DRIVER_ITEMVIEW_TYPE = 5
        private val VIEW_TYPE_TRIPDETAIL_REFUEL_ITEMVIEW_TYPE = 6
        private val VIEW_TYPE_TRIPDETAIL_ADD_REFUEL_ITEMVIEW_TYPE = 7
        private val VIEW_TYPE_TRIPDETAIL_NOTE_ITEMVIEW_TYPE = 8
        private val VIEW_TYPE_TRIPDETAIL_ADD_NOTE_ITEMVIEW_TYPE = 9
        private val VIEW_TYPE_TRIPDETAIL_DTC_ITEMVIEW_TYPE = 10
        private val VIEW_TYPE_TRIPDETAIL_EVENT_ITEMVIEW_TYPE = 11
        private val VIEW_TYPE_TRIPDETAIL_BASIC_INFO_ITEMVIEW_TYPE = 12
        private val VIEW_TYPE_TRIPDETAIL_TRIP_START_ITEMVIEW_TYPE = 13
        private val VIEW_TYPE_TRIPDETAIL_START_LOCATION_ITEMVIEW_TYPE = 14
        private val VIEW_TYPE_TRIPDETAIL_TRIP_END_ITEMVIEW_TYPE = 15
        private val VIEW_TYPE_TRIPDETAIL_END_LOCATION_ITEMVIEW_TYPE = 16
        /**
         * Parking time row type; onCreateItemView returns the cached parkingTimeItemView for it,
         * so the timer updates that single view.
         */
        private val VIEW_TYPE_PARKING_TIME_ITEMVIEW_TYPE = 17
        private const val FETCH_CATEGORIES_ERROR_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG"
        private const val FETCH_DRIVERS_ERROR_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG"
        private const val HEADER_MAP_VIEW_PRESENTER_KEY = "TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY"
        private const val LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
    }



    /**
     * Filled by SmartConnectSubApp.appComponent.inject in init; being lateinit, it must not be
     * read before that call, which holds for the gesture listener because it reads it only when a
     * tap arrives.
     */
    @Inject
    lateinit var applicationContext: Context

    /**
     * Arrow items created in onCreateOptionsMenu; null until then, which updateMenuItems tolerates
     * through safe calls.
     */
    private var menuItemNextTrip: MenuItem? = null

    private var menuItemPreviousTrip: MenuItem? = null


    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Helper view for the loading and error states; created in onViewCreated and reused by
     * showLoadingView, dismissLoadingView and showErrorView.
     */
    private var noDataView: NoDataView? = null

    /**
     * Milliseconds parked after this trip: written on every tick of ParkingTimerTask for the last
     * completed trip, or copied from the trip otherwise; null is shown as ---.
     */
    private var parkingTimeAfter: Long? = null

    /**
     * Single parking time row, created in onViewCreated and handed out by onCreateItemView so the
     * timer updates the row that is on screen.
     */
    private var parkingTimeItemView: TripDetailItemView? = null

    /**
     * Timer driving ParkingTimerTask; replaced by setupParkingTimer and cancelled by
     * invalidateParkingTimer, which onDestroyView also calls.
     */
    private var parkingTimer: Timer? = null

    /**
     * Summary row holding the map header; built once in onViewCreated and reattached on each bind.
     */
    private var summaryItemView: SummaryItemView? = null

    /**
     * Trip being shown, or null while it is still being fetched; the sections, title, footer and
     * map all derive from it.
     */
    var trip: Trip? = null

    /**
     * Ordered (section id, row count) pairs built by setupSections; a pair's list position is the
     * section index the stack view passes back. Example: a tagged trip with no driver, refuel
     * event, note, codes or events and with both locations gives
     * (0,5),(1,1),(2,1),(5,1),(7,1),(9,1),(12,10),(13,6),(15,6).
     */
    private val informationSections = ArrayList<Pair<Int, Int>>()

    /**
     * Analytics helper taken from AnalyticsManager and cast to the interface; it tracks the page
     * views and taps of this screen.
     */
    val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    /**
     * Gesture handling for the small map; a confirmed single tap opens the full-screen map.
     */
    private val mGestureListener: GestureDetector.SimpleOnGestureListener

    /**
     * Listener attached to each refuel sheet; it posts the entered values for the trip that sheet
     * was opened for.
     */
    private val mAddRefuelButtonListener: FuelActionSheet.OnAddFuelClickListener

    /**
     * Item type 0: the summary row with the map, first row of the overview section.
     */
    internal val ITEM_TYPE_SUMMARY = 0

    internal val ITEM_TYPE_ECOSCORE = 1

    /**
     * Item type 12, used for overview rows 3 and 4; it falls into the default branch of
     * onCreateItemView and yields a TripDetailItemView.
     */
    private val ITEM_TYPE_INFO_TIME = 12

    /**
     * Item type 17, used for arrival row 5; it equals VIEW_TYPE_PARKING_TIME_ITEMVIEW_TYPE.
     */
    private val ITEM_TYPE_INFO_PARKING_TIME = 17

    /**
     * The gesture listener is built before injection runs, which works because its callbacks read
     * applicationContext only when a tap arrives, after init has finished.
     */
    init {
        // The cast makes init throw if AnalyticsManager returns a helper of another type.
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        mGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets GestureDetector go on to report the taps of the rest
            // of the gesture.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // Before the full-screen map opens, the trip is pushed to the map presenter in large
            // mode with its route coloured by category, so the bigger map shows the same route and
            // markers as the small one.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // The map presenter is looked up on each tap, so a missing or differently typed
                // child skips the map calls without failing.
                val genericPresenter = findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY)
                val mapViewPresenter = genericPresenter as? VehicleInfoMapViewPresenterImpl
                val currentTrip = trip
                if (currentTrip != null) {
                    // Default route colour from resources; it is replaced by the category colour
                    // when the trip's tag id resolves to a category.
                    val strokeColor = applicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
                    val category = currentTrip.getTagId()?.let { CategoryEngineImpl.getCategory(it) }
                    val strokeColor2 = if (category != null) category.color else strokeColor
                    // A trip without loaded events gets an empty list, so only departure, arrival
                    // and code markers are drawn.
                    val tripEvents = currentTrip.events ?: ArrayList<TripEvent>()
                    val eventMarkers = TripHelper.getEventsMarkers(tripEvents, applicationContext)
                    val tripMarkers = TripHelper.getMarkerOptionsForTrip(currentTrip, applicationContext, MapViewMode.LARGE_MAP_VIEW)
                    val dtcMarkers = TripHelper.getDTCsMarkers(currentTrip, applicationContext)
                    // Without a route polyline the large map gets no trip info from here, but it
                    // is still opened below.
                    if (currentTrip.routePolyline != null) {
                        mapViewPresenter?.setTripInfo(MapViewMode.LARGE_MAP_VIEW, currentTrip.routePolyline, strokeColor2, tripMarkers, eventMarkers, dtcMarkers, true, true)
                    }
                }
                // The switch and both tracking calls run even when no trip is loaded.
                mapViewPresenter?.switchToFullScreenMapFragment()
                mAnalyticsHelper.trackEventTripDetailOpenMap()
                mAnalyticsHelper.trackPageTripDetailsMap()
                return super.onSingleTapConfirmed(e)
            }

            // Double taps are reported as unhandled, so they do not open the full map.
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                return false
            }

            // Scrolls are reported as handled, so drags on the overlay are consumed by the touch
            // listener.
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return true
            }
        }

        // Dependency injection fills applicationContext and navigationController here; code that
        // runs inside init before this line must not touch them.
        SmartConnectSubApp.appComponent.inject(this)

        mAddRefuelButtonListener = object : FuelActionSheet.OnAddFuelClickListener {
            /**
             * @param tripIdentifier identifier of trip
             * @param liters Liter zum Hinzufügen
             * @param euro Euro zum Hinzufügen
             */
            override fun onAddFuelActionItem(tripIdentifier: String, liters: Double, euro: Double) {
                mAnalyticsHelper.trackEventTripDetailSelectRefuel()
                // A sheet carries the trip id it was opened for; after paging to another trip,
                // values from an older sheet are dropped here instead of being saved onto the trip
                // now shown.
                if (this@TripDetailsViewPresenterImpl.tripId == tripIdentifier) {
                    val dialogFragment = navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG)
                    dialogFragment?.dismiss()
                    // The loading indicator stays until onUpdateTripRefuelEventSuccess or
                    // onUpdateTripRefuelEventFailure clears it.
                    view?.setShowLoadingIndicator(true)
                    val data = RefuelEventPostData(liters, euro)
                    // The outcome comes back through SetTripRefuelEventCallback, which reaches
                    // this presenter through the TripEngineImpl.register call in onViewCreated.
                    TripEngineImpl.setTripRefuelEvent(abonnementId, tripIdentifier, data)
                }
            }
        }
    }


    /**
     * Sets up the screen: registers on the bus and with the three engines, creates the map child
     * presenter and the reusable rows, attaches the adapter, then shows a cached trip or fetches
     * it. At the end a refuel sheet already on screen under the refuel tag gets
     * mAddRefuelButtonListener attached, so its values still reach this presenter.
     */
    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes before any fetch below so no callback is missed; onDestroyView undoes
        // each of these registrations.
        BusProvider.sApplicationBus.register(this)
        TripEngineImpl.register(this)
        CategoryEngineImpl.register(this)
        DriversEngineImpl.register(this)
        noDataView = NoDataView(view.context)
        // The map presenter is registered as a child under the header key, so the lifecycle
        // forwards and the map updates can find it with findChildPresenter.
        val mapViewPresenterImpl = VehicleInfoMapViewPresenterImpl()
        registerChildViewPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY, mapViewPresenterImpl)
        summaryItemView = SummaryItemView(view.context)
        // summaryItemView was assigned on the line above, so the non-null assertion holds here.
        val mapView = summaryItemView!!.vehicleInfoMapView
        mapView.setPresenter(mapViewPresenterImpl)
        val gestureDetector = GestureDetector(applicationContext, mGestureListener)
        // Touches on the map overlay are routed through the gesture detector
        mapView.setMapViewOverlayTouchListener(View.OnTouchListener { _, event -> gestureDetector.onTouchEvent(event) })
        // The child presenter's view is created by hand with no saved state, and
        // setIsFullMap(false) puts it in small-map mode until a tap opens the full map.
        mapViewPresenterImpl.onViewCreated(mapView, null)
        mapViewPresenterImpl.setIsFullMap(false)
        // Parking row created up front; onItemViewCreated adopts a different TripDetailItemView if
        // the adapter binds one.
        parkingTimeItemView = TripDetailItemView(view.context)
        val genericRecyclerViewAdapter = GenericRecyclerViewAdapter()
        // The adapter asks this presenter, as delegate and data source, for sections, row counts,
        // view types and bindings.
        genericRecyclerViewAdapter.updateDelegateAndNotifyDataSetChanged(this)
        view.setAdapter(genericRecyclerViewAdapter)
        view.setRefreshListener(this)
        // After recreation the saved trip id takes precedence over the constructor's, since the
        // user may have paged to another trip; the trip is then read from TripEngineImpl without a
        // fetch.
        if (savedInstanceState != null) {
            tripId = savedInstanceState.getString(ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING, "")
            trip = TripEngineImpl.getTrip(abonnementId, tripId)
            // Refuel details are fetched separately by id; the result arrives in
            // onFetchRefuelEventSuccess, which rebuilds the sections.
            fetchRefuelEvent()
            setupSections()
            updateView()
        } else {
            // First start: a cached trip is shown at once; otherwise the empty list with the
            // placeholder title is shown and requestTrip fetches the trip.
            trip = TripEngineImpl.getTrip(abonnementId, tripId)
            if (trip != null) {
                fetchRefuelEvent()
                setupSections()
                updateView()
            } else {
                // With a null trip, updateView only reloads the empty list, menus and map without
                // setting a title, so the placeholder title is posted explicitly.
                updateView()
                updateFragmentTitle(applicationContext.resources.getString(R.string.cc_no_data_view_title))
                requestTrip()
            }
        }

        (navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG) as? FuelActionSheet)
                ?.setOnAddFuelClickListener(mAddRefuelButtonListener)
    }


    /**
     * Bus event posted whenever the user pages to another trip, carrying the new trip id so other
     * listeners can follow the selection.
     */
    class NextOrPreviousTripSelectedEvent(val abonnementId: String, val tripId: String)


    //
    // helper member functions
    //

    internal fun setupMapView() {
        /**
         * Pushes the trip's route, markers and category colour to the small map, and starts
         * fetches for events or codes missing from the trip; without a trip it returns at once.
         */
        val trip = this.trip ?: return
        var polylineHexColor = applicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
        val category = trip.getTagId()?.let { CategoryEngineImpl.getCategory(it) }
        category?.let {
            polylineHexColor = it.color
        }

        // setup map view
        val departureArrivalMarkers = TripHelper.getMarkerOptionsForTrip(trip, applicationContext, MapViewMode.SMALL_MAP_VIEW)
        /**
         * Missing events trigger a fetch whose result arrives in onFetchTripEventsSuccess and
         * rebuilds the sections; this call itself passes the map an empty event list.
         */
        var events: List<MarkerOptions> = ArrayList()
        trip.events?.let {
            events = TripHelper.getEventsMarkers(it, applicationContext)
        } ?: run { TripEngineImpl.fetchTripEvents(abonnementId, tripId) }

        /**
         * Here codes are fetched only when the trip has hasDtcs == true, so a null flag or false
         * fetches nothing.
         */
        var dtcs: List<MarkerOptions> = ArrayList()
        trip.dtcs?.let {
            dtcs = TripHelper.getDTCsMarkers(trip, applicationContext)
        } ?: run {
            if (trip.hasDtcs == true) {
                TripEngineImpl.fetchTripDtcs(abonnementId, tripId)
            }
        }

        (findChildPresenter("TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY") as? VehicleInfoMapViewPresenterImpl)?.let {
            // The literal key holds the same string as
            // TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY; the flags match what
            // updateMapView passes for the small map, while the full-screen path passes true as
            // the last flag.
            it.setTripInfo(MapViewMode.SMALL_MAP_VIEW, trip.routePolyline, polylineHexColor, departureArrivalMarkers, events, dtcs, true, false)
        }
    }


    //
    // ActivityLifecycleAwarePresenter
    //
    override fun onSave(outState: Bundle) {
        // Stores the current tripId, so onViewCreated restores the trip the user paged to.
        super.onSave(outState!!)

        outState?.putString(ARG_SAVED_STATE__CURRENT_TRIP_ID__STRING, tripId)
    }


    //
    // ActivityLifecycleAwarePresenter
    //
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The arrow items have empty titles and are told apart later by identity in
        // onOptionsItemSelected, so these fields must keep the instances added here.
        menuItemPreviousTrip = menu?.add("")
        menuItemPreviousTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_up)
        menuItemPreviousTrip?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        menuItemNextTrip = menu?.add("")
        menuItemNextTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_down)
        menuItemNextTrip?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Disables an arrow right away when the current trip is first or last in tripIds.
        updateMenuItems()
    }

    /**
     * Pages to the previous or next trip. A neighbour found in TripEngineImpl's cache is shown at
     * once; otherwise the list is cleared, tripId is set and the trip is fetched. In both cases a
     * NextOrPreviousTripSelectedEvent is posted and true is returned; at either end of tripIds, or
     * for another item, the result is false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            // The previous trip is the entry before tripId in tripIds: with tripIds a, b, c and
            // current b, the previous id is a.
            if (it == menuItemPreviousTrip) {
                mAnalyticsHelper.trackEventTripDetailOpenPreviousTrip()

                getPreviousTripId(tripId)?.let {
                    TripEngineImpl.getTrip(abonnementId, it)?.let { tripHeader ->
                        val previousTripId = tripHeader.id
                        // tripId takes the cached trip's own id rather than the list entry; the
                        // engine callbacks below compare incoming ids with tripId.
                        tripId = previousTripId
                        trip = tripHeader

                        // Sections are rebuilt before the map and the list are refreshed, so the
                        // row counts already match the new trip when updateView reloads.
                        setupSections()
                        setupMapView()

                        // Scrolling to the top opens the new trip at its summary instead of at the
                        // previous scroll position.
                        scrollToPosition(0)

                        updateView()
                    } ?: run {
                        // Uncached neighbour: tripId moves first so requestTrip fetches the new
                        // id, and the trip and sections are cleared so no rows of the old trip
                        // stay visible while loading.
                        tripId = it
                        trip = null
                        informationSections.clear()
                        reloadContent()
                        scrollToPosition(0)
                        updateFragmentTitle(applicationContext.resources.getString(R.string.cc_no_data_view_title))
                        requestTrip()
                    }

                    // Posted on both the cached and the fetch path, carrying the list entry rather
                    // than the trip's own id.
                    BusProvider.sApplicationBus.post(NextOrPreviousTripSelectedEvent(abonnementId, it))
                    return true
                }
            } else if (it == menuItemNextTrip) {
                mAnalyticsHelper.trackEventTripDetailOpenNextTrip()

                // The next trip is the entry after tripId: with tripIds a, b, c and current b, the
                // next id is c; this branch mirrors the previous-trip one.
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
                        tripId = it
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
        // Reached when the arrow at an end of tripIds is tapped; updateMenuItems also disables the
        // arrow there.
        return false
    }

    /**
     * Tears down what onViewCreated set up: the parking timer stops first so no more ticks update
     * the view, then the bus and engine registrations are removed.
     */
    override fun onDestroyView(view: StackContainerLayout) {
        super.onDestroyView(view)
        invalidateParkingTimer()
        BusProvider.sApplicationBus.unregister(this)
        TripEngineImpl.unregister(this)
        CategoryEngineImpl.unregister(this)
        DriversEngineImpl.unRegister(this)
    }


    //
    // public interface functions
    //
    override fun getTitle(): String {
        // The title is the trip's start-to-end time range, or the no-data text while no trip is
        // loaded.
        return trip?.let {
            SmartConnectUtils.getTripFromToTimestampFormatted(it.startTimestamp, it.endTimestamp)
        } ?: run {
            applicationContext.resources.getString(R.string.cc_no_data_view_title)
        }
    }

    /**
     * Rebuilds informationSections from trip: fixed sections first, then data sections for what
     * the trip carries, then a selector for each of tag, driver, refuel event and note that is
     * missing, then codes and events when present, the ten-row route info and the location
     * sections. It ends by restarting the parking timer, so each rebuild restarts it.
     */
    internal fun setupSections() {
        // Clearing first leaves an empty list when trip is null, and in that case no sections and
        // no timer are set up.
        informationSections.clear()

        trip?.let {
            // The overview has five rows: summary with map, start and destination places, duration
            // and distance.
            informationSections.add(Pair(SECTION_ID_OVERVIEW, 5))
            // Eco score section with a single row.
            informationSections.add(Pair(SECTION_ID_DUMMY, 1))

            if (it.getTagId() != null) {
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

            // Selectors are added only for kinds that got no data section above; a trip with a
            // driver but no tag gets SECTION_ID_TAG_SELECTOR but not SECTION_ID_DRIVER_SELECTOR.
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

            // One row per diagnostic code; an empty or missing list adds no section.
            it.dtcs?.let {
                if (it.isNotEmpty()) {
                    informationSections.add(Pair(SECTION_ID_DTCS, it.size))
                }
            }

            // One row per distinct event type that has a non-empty description. Example: events of
            // types A, A, B and C, where C has no description, give distinct types A, B and C, of
            // which two count, so the section gets two rows.
            it.events?.let {
                if (it.isNotEmpty()) {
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
                    // Events that are present but all undescribed add no section.
                    if (numberOfSectionsForEvents > 0) {
                        informationSections.add(Pair(SECTION_ID_EVENTS, numberOfSectionsForEvents))
                    }
                }
            }

            // Route info section with ten rows: speed, consumption, rpm, emission, duration,
            // distance, max rpm, top speed, trip type and cost, bound by the basic info branch of
            // onItemViewCreated.
            informationSections.add((Pair(SECTION_ID_MAP_ROUTE, 10)))

            // Departure section: row 0 is the start place, rows 1 to 5 are time, date, mileage,
            // fuel level and parking time before the trip.
            if (it.geo?.startLocation != null) {
                informationSections.add(Pair(SECTION_ID_MAP_DEPARTURE, 6))
            }

            // Arrival section: row 0 is the end place, rows 1 to 4 are time, date, mileage and
            // fuel level, and row 5 is the parking time after the trip.
            if (it.geo?.endLocation != null) {
                informationSections.add(Pair(SECTION_ID_MAP_ARRIVAL, 6))
            }

            // Runs after the sections exist; the timer's first tick at delay 0 fills
            // parkingTimeAfter for the parking row.
            setupParkingTimer()
        }
    }


    /**
     * Returns null for an empty list or when tripId is the first entry, otherwise the entry just
     * before the first match of currentTripId.
     */
    private fun getPreviousTripId(currentTripId: String): String? {
        if (tripIds.isEmpty()) {
            return null
        }

        if (currentTripId == tripIds[0]) {
            return null
        }

        // indexOfFirst takes the first equal entry, so with repeated ids the earliest one decides
        // the neighbour.
        val tripIdsIndexIterator = tripIds.indexOfFirst({ s -> s == currentTripId })
        return tripIds[tripIdsIndexIterator - 1]
    }


    /**
     * Returns null for an empty list or when tripId is the last entry, otherwise the entry just
     * after the first match.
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

    /**
     * Starts a network fetch of tripId, showing the small indicator if a trip is on screen or the
     * full loading view otherwise; the result goes to a FetchTripCallbackImpl built with this
     * presenter.
     */
    internal fun requestTrip() {
        showLoading()
        TripEngineImpl.fetchTrip(abonnementId, tripId, FetchTripCallbackImpl(this))
    }


    //
    // private functions
    //
    private fun removeTripTag() {
        // Shows the indicator until onRemoveTripCategorySuccess or onRemoveTripCategoryFailure
        // clears it.
        mAnalyticsHelper.trackEventTripDetailDeleteCategory()

        showLoadingIndicator()
        TripEngineImpl.removeCategoryFromTrip(abonnementId, tripId)
    }

    /**
     * Same flow for the driver, answered by onRemoveTripDriverSuccess or
     * onRemoveTripDriverFailure.
     */
    private fun removeTripDriver() {
        mAnalyticsHelper.trackEventTripDetailDeletePilot()
        showLoadingIndicator()
        TripEngineImpl.removeTripDriver(abonnementId, tripId)
    }


    /**
     * Requests the refuel event the trip refers to; a trip without a refuelEventId fetches
     * nothing.
     */
    internal fun fetchRefuelEvent() {
        val trip: Trip? = this.trip
        val refuelEventId: Int? = trip?.refuelEventId
        if (trip != null && refuelEventId != null) {
            val eventId: Int = refuelEventId
            TripEngineImpl.fetchRefuelEvent(abonnementId, trip.id, eventId)
        }
    }

    /**
     * Opens the refuel sheet for the current tripId, prefilled with the given values or with the
     * defaults when they are null, and attaches mAddRefuelButtonListener so the submitted values
     * come back to this presenter.
     */
    internal fun showRefuelEventActionSheet(litres: Double?, totalPrice: Double?) {
        mAnalyticsHelper.trackPageTripDetailRefuelActionSheet()
        val title: String = applicationContext.getString(R.string.smartconnect__triplog_refueling_title)
        val subtitle: String = applicationContext.getString(R.string.smartconnect__triplog_enter_title)
        val fuelAmountLitres = if (litres == null) INITIAL_LITER_VALUE else litres
        val totalPriceEuro = if (totalPrice == null) INITIAL_AMOUNT_VALUE else totalPrice
        val actionSheetDialogFragment: FuelActionSheet = FuelActionSheet.newInstance(title, subtitle,
                                                                                     tripId, fuelAmountLitres, totalPriceEuro)
        actionSheetDialogFragment.setOnAddFuelClickListener(mAddRefuelButtonListener)
        // The literal tag equals TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG, which
        // the listener and onViewCreated use to find this sheet.
        navigationController.showDialogFragment(
                actionSheetDialogFragment,
                "TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG")
    }

    /**
     * Answered by onRemoveTripRefuelEventSuccess or onRemoveTripRefuelEventFailure, which clear
     * the indicator.
     */
    private fun removeRefuelEvent() {
        mAnalyticsHelper.trackEventTripDetailDeleteRefuel()
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.setShowLoadingIndicator(true)
        }
        TripEngineImpl.removeTripRefuelEvent(abonnementId, tripId)
    }

    /**
     * Opens the note editor as a content fragment, prefilled with the current note text or null; a
     * saved note comes back as a SetTripNoteEvent to onSaveNote.
     */
    private fun showTripNoteActionSheet() {
        mAnalyticsHelper.trackPageTripDetailNoteActionSheet()
        val noteFragmentControllerDelegate = NoteFragment.NoteControllerDelegate(tripId,
                                                                                  trip?.note?.text,
                                                                                  "TripDetail")
        navigationController.setContentFragment(
                ContentFragmentInfoImpl(
                        "sNoteFragmentTag",
                        noteFragmentControllerDelegate,
                        true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp))
    }

    /**
     * Answered by onRemoveTripNoteSuccess or onRemoveTripNoteFailure.
     */
    private fun removeTripNote() {
        mAnalyticsHelper.trackEventTripDetailDeleteNote()
        showLoadingIndicator()
        TripEngineImpl.removeTripNote(abonnementId, tripId)
    }


    /**
     * Full refresh after the trip changed: title, content view, list, menu arrows and map. It
     * leaves informationSections alone, so setupSections must run first when the trip is new.
     */
    internal fun updateView() {
        val trip: Trip? = this.trip
        if (trip != null) {
            updateFragmentTitle(
                    SmartConnectUtils.getTripFromToTimestampFormatted(trip.startTimestamp,
                                                                      trip.endTimestamp))
        }
        val view: StackContainerLayout? = getView()
        if (view != null) {
            // Switching to the content view hides a loading or error helper view left over from a
            // fetch.
            view.showContentView()
        }
        reloadContent()
        updateMenuItems()
        updateMapView()
    }

    /**
     * Asks the stack view to rebind from the current informationSections; callers rebuild the
     * sections first when the trip changed.
     */
    private fun reloadContent() {
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.reloadContentView()
        }
    }

    private fun scrollToPosition(position: Int) {
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.scrollToPosition(position)
        }
    }


    /**
     * Redraws the small map: clears header and data, places the vehicle at its last known device
     * location, draws the route in the category colour with trip, event and code markers, then
     * fits the camera to the route. Without a trip it only clears.
     */
    private fun updateMapView() {
        val vehicleInfoMapViewPresenterImpl = findChildPresenter(
                TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl
        if (vehicleInfoMapViewPresenterImpl != null) {
            vehicleInfoMapViewPresenterImpl.invalidateMapHeaderView()
        }
        if (vehicleInfoMapViewPresenterImpl != null) {
            vehicleInfoMapViewPresenterImpl.invalidateData()
        }

        // Draw the trip route and its markers.
        val trip: Trip? = this.trip
        if (trip != null) {
            val routePolyline = trip.routePolyline
            val tagId: String? = trip.getTagId()
            // A tag id that resolves to no category falls back to the default route colour from
            // resources.
            val category: Category? = if (tagId != null) CategoryEngineImpl.getCategory(tagId) else null
            var polylineHexColorCode: String? = if (category != null) category.color else null
            if (polylineHexColorCode == null) {
                polylineHexColorCode = applicationContext.getResources()
                        .getString(R.string.connectedcar__default_polyline_hex_color_code)
            }
            // Missing events give an empty marker list; unlike setupMapView, this method starts no
            // fetch for them.
            val events: List<TripEvent> = trip.events ?: ArrayList<TripEvent>()
            val eventsMarkerOptionsList: List<MarkerOptions> = TripHelper.getEventsMarkers(
                    events, applicationContext)
            val tripMarkerOptionsList: List<MarkerOptions> = TripHelper.getMarkerOptionsForTrip(
                    trip, applicationContext, MapViewMode.SMALL_MAP_VIEW)
            val dtcsMarkerOptionsList: List<MarkerOptions> = TripHelper.getDTCsMarkers(
                    trip, applicationContext)

            // Get the device location.
            var location: Location? = null
            // The device location comes from the current user's vehicle with vehicleId; a missing
            // user, vehicle, connected car or device id leaves location null and skips setting the
            // vehicle pin.
            val vehicle: GsonUserResponse.Vehicle? = UserEngine.getInstance().getCurrentUser()?.getVehicleById(vehicleId)
            if (vehicle != null && vehicle.getConnectedCar() != null) {
                val deviceId: String? = vehicle.getConnectedCar().deviceId
                if (deviceId != null) {
                    location = DeviceInformationEngineImpl.getLastKnownLocationForDeviceId(deviceId)
                }
            }
            if (location != null && vehicleInfoMapViewPresenterImpl != null) {
                vehicleInfoMapViewPresenterImpl.setVehicleLocation(location, true)
            }
            if (vehicleInfoMapViewPresenterImpl != null) {
                vehicleInfoMapViewPresenterImpl.setTripInfo(MapViewMode.SMALL_MAP_VIEW, routePolyline, polylineHexColorCode,
                                                            tripMarkerOptionsList, eventsMarkerOptionsList, dtcsMarkerOptionsList, true, false)
            }
            if (vehicleInfoMapViewPresenterImpl != null) {
                // The camera fit runs after setTripInfo, so it works on the route just set.
                vehicleInfoMapViewPresenterImpl.moveCameraAccordingToPolyline(false, false)
            }
        }
    }


    /**
     * Fills the cached parking row from parkingTimeAfter; called on each timer tick and when the
     * row is bound.
     */
    private fun updateParkingTimeView() {
        parkingTimeItemView?.setIconVisibility(false)
        parkingTimeItemView?.setDividerVisibility(true)
        parkingTimeItemView?.setTitle(
                applicationContext.getResources().getString(R.string.smartconnect__trip_detail_section_trip_parking_time_after))
        val parkingTimeAfter: Long? = this.parkingTimeAfter
        if (parkingTimeAfter != null) {
            val timeParked: Long = parkingTimeAfter

            // The last completed trip shows the parked time including seconds.
            if (TripEngineImpl.isLastCompletedTrip(abonnementId, tripId)) {
                parkingTimeItemView?.setSubtitle(SmartConnectUtils.getHourMinuteSecondFormattedDuration(timeParked))
            } else {
                parkingTimeItemView?.setSubtitle(
                        SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(timeParked))
            }
        } else {
            // A null parking time, as before the first tick or when the trip's end lies in the
            // future, shows ---.
            parkingTimeItemView?.setSubtitle("---")
        }
    }


    /**
     * Enables and picks the icon of each arrow by whether a neighbour exists in tripIds; with a
     * one-entry list both arrows show the disabled icons.
     */
    private fun updateMenuItems() {
        if (getPreviousTripId(tripId) != null) {
            menuItemPreviousTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_up)
            menuItemPreviousTrip?.setEnabled(true)
        } else {
            menuItemPreviousTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_up_disabled)
            menuItemPreviousTrip?.setEnabled(false)
        }
        if (getNextTripId(tripId) != null) {
            menuItemNextTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_down)
            menuItemNextTrip?.setEnabled(true)
        } else {
            menuItemNextTrip?.setIcon(R.drawable.smartconnect__menu_item_arrow_down_disabled)
            menuItemNextTrip?.setEnabled(false)
        }
    }


    //region Loading Views
    /**
     * Shows the loading indicator if there is some data displayed or show the loading view
     * otherwise.
     */
    private fun showLoading() {
        // With a trip on screen the list stays visible under the small indicator; without one the
        // full NoDataView with a progress bar takes its place.
        if (trip != null) {
            showLoadingIndicator()
        } else {
            showLoadingView()
        }
    }

    private fun showLoadingIndicator() {
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.setShowLoadingIndicator(true)
        }
    }


    /**
     * Shows the NoDataView with title, car icon and progress in place of the list, and turns off
     * swipe refresh while loading; dismissLoading turns it back on.
     */
    private fun showLoadingView() {
        val view: StackContainerLayout? = getView()
        if (view == null) {
            return
        }
        val noDataView: NoDataView? = this.noDataView
        if (noDataView != null) {
            noDataView.setTitleText(
                    applicationContext.getResources().getString(R.string.cc_no_data_view_title))
            noDataView.setIconImage(R.drawable.car)
            noDataView.showProgressBar()
            view.setHelperView(noDataView)
        }
        view.showHelperView()
        view.setSwipeRefreshEnabled(false)
    }

    /**
     * Modal progress dialog under the given tag; as it is not cancelable, it stays until
     * dismissLoadingDialog is called with the same tag.
     */
    private fun showLoadingDialog(message: String?, dialogTag: String) {
        val dialogFragment: SimpleDialogFragment = SimpleDialogFragment.newInstance(null, message, true,
                                                                                    true)
        dialogFragment.setCancelable(false)
        navigationController.showDialogFragment(dialogFragment, dialogTag)
    }

    /**
     * Dismisses the dialog found under the tag; when none is found nothing happens.
     */
    internal fun dismissLoadingDialog(dialogTag: String) {
        val dialog: DialogFragment? = navigationController.getDialogFragment(dialogTag)
        if (dialog != null) {
            dialog.dismiss()
        }
    }


    /**
     * Undoes both loading states and turns swipe refresh back on after showLoadingView turned it
     * off.
     */
    internal fun dismissLoading() {
        dismissLoadingIndicator()
        dismissLoadingView()
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.setSwipeRefreshEnabled(true)
        }
    }

    private fun dismissLoadingIndicator() {
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.setShowLoadingIndicator(false)
        }
    }

    /**
     * Clears the NoDataView text, icon and progress before showing the list again, so a later
     * helper display starts from an empty view.
     */
    private fun dismissLoadingView() {
        val view: StackContainerLayout? = getView()
        if (view == null) {
            return
        }
        val noDataView: NoDataView? = this.noDataView
        if (noDataView != null) {
            noDataView.setTitleText("")
            noDataView.setIconImage(0)
            noDataView.hideProgressBar()
        }
        view.showContentView()
    }


    /**
     * Shows the NoDataView with the trip loading error text and without the progress bar in place
     * of the list.
     */
    internal fun showErrorView() {
        val view: StackContainerLayout? = getView()
        if (view == null) {
            return
        }
        val noDataView: NoDataView? = this.noDataView
        if (noDataView != null) {
            noDataView.setTitleText(
                    view.getContext().getResources().getString(R.string.connectedcar__trip_details_trip_loading_error_message))
            noDataView.setIconImage(R.drawable.car)
            noDataView.hideProgressBar()
            view.setHelperView(noDataView)
        }
        view.showHelperView()
    } //endregion


    /*
     * Scoped functions
     */

    /**
     * A function which will allow to display a generic error message through the [GenericViewPresenter]'s view.
     * @property [error] A [String] object which holds the error message.
     */
    private fun showErrorMessage(error: String) {
        // Shows the text as a message through the stack view; while no view is attached nothing
        // happens.
        val view = view
        if (null != view) {
            view.showMessage(error)
        }
    }


    /**
     * A function which will allow to display a generic error message through the [GenericViewPresenter]'s view.
     * @property [error] A [String] object which holds the error message.
     */
    internal fun showErrorMessage(error: String,
                                  actionButton: String,
                                  actionButtonListener: StackContainerLayout.ActionButtonListener) {
        // Same as above, with an action button whose taps go to the given listener.
        val view = view
        if (null != view) {
            view.showMessage(error, actionButton, actionButtonListener)
        }
    }


    /**
     * A function which will allow to display an already translated error message through the [GenericViewPresenter]'s view.
     * @property [error] A [Throwable] object which holds the error which needs to be displayed.
     */
    private fun showErrorMessage(error: Throwable?) {
        // A null error, a null message and a blank message all fall back to the unknown error
        // text; a message of only spaces, for example, shows the generic text.
        val errorMessage = error?.localizedMessage?.let {
            if (it.isBlank())
                applicationContext.getString(R.string.cc_unknown_error_title)
            else
                it
        } ?: applicationContext.getString(R.string.cc_unknown_error_title)
        showErrorMessage(errorMessage)
    }


    /**
     * A function which posts an event on the application bus so that the content fragment
     * hosting this implementation of [TripDetailsViewPresenter] updates its title.
     */
    internal fun updateFragmentTitle(title: String) {
        BusProvider.sApplicationBus.post(TripDetailsFragment.UpdateFragmentTitleEvent(title))
    }


    /**
     * A function which starts a timer counting the parking time for the last completed trip,
     * or takes the parking time stored in the trip for any other trip.
     */
    private fun setupParkingTimer() {
        // The previous timer is cancelled first, so paging or rebuilding the sections does not
        // leave two timers updating the same row.
        invalidateParkingTimer()

        // Only the last completed trip is counted live: with an end timestamp of 10:00:00 and a
        // current time of 10:05:30, the task stores 330000 ms.
        if (TripEngineImpl.isLastCompletedTrip(abonnementId, tripId)) {
            val endTimestamp = trip?.endTimestamp
            if (endTimestamp != null) {
                // The task holds the presenter through a WeakReference, so a pending timer does
                // not keep a discarded presenter reachable; ticks start at once and repeat every
                // PARKING_TIME_UPDATE_INTERVAL.
                parkingTimer = Timer().also { timer ->
                    timer.scheduleAtFixedRate(ParkingTimerTask(endTimestamp, WeakReference(this)), 0, PARKING_TIME_UPDATE_INTERVAL)
                }
            } else {
                parkingTimeAfter = null
            }
        } else {
            // Earlier trips show the parking time stored in the trip, which is null if the trip
            // has none.
            parkingTimeAfter = trip?.parkingTimeAfter
        }
    }

    /**
     * cancel stops further runs, purge drops the cancelled tasks from the timer's queue, and
     * clearing the field lets setupParkingTimer start afresh.
     */
    private fun invalidateParkingTimer() {
        parkingTimer?.cancel()
        parkingTimer?.purge()
        parkingTimer = null
    }


    /**
     * Common success path of the engine callbacks: replace the trip, rebuild the sections and
     * rebind the rows; title and map are not refreshed here.
     */
    private fun updateAccordingToTripChange(updatedTrip: Trip) {
        trip = updatedTrip
        setupSections()
        reloadContent()
    }


    /**
     * A function which shows the category chooser, or an error when there are no categories,
     * and which fetches the categories first when that never happened.
     */
    private fun handleCategoriesUpdateAndShowBottomSheet() {
        // Check if categories were fetched at least once and act upon the Engine's data.
        if (CategoryEngineImpl.hasFetchedCategoriesAtLeastOnce) {
            // Display the choose categories bottom sheet to the driver when any categories were fetched.
            if (CategoryEngineImpl.categories.isNotEmpty()) {
                showChooseCategoryBottomSheet()
            } else {
                showNoCategoriesError()
            }
        } else {
            // Request a categories fetch.
            val message = applicationContext
                    .resources
                    .getString(R.string.smartconnect__triplog_categories_loading_title)
            // The loading dialog stays until onFetchCategoriesSuccess or onFetchCategoriesFailure
            // dismisses it by the same tag.
            showLoadingDialog(message, CATEGORIES_LOADING_DIALOG_TAG)

            // Those callbacks act only on responses carrying this request id.
            CategoryEngineImpl.fetchCategories(FETCH_CATEGORIES_REQUEST_ID)
        }
    }


    /**
     * A function responsible for showing the bottom sheet where a single category can be selected.
     */
    private fun showChooseCategoryBottomSheet() {
        // Track the page in our analytics.
        mAnalyticsHelper.trackPageTripDetailCategoryActionSheet()

        // Create the bundle and pass it to the BottomSheetDialogFragment.
        val args = Bundle()
        // Argument keys passed to ChooseCategoryBottomSheetController; the pick returns as a
        // ChooseCategoryEvent to onChooseCategoryFromBottomSheet, which compares the event's trip
        // id with tripId.
        args.putString("ARG_KEY__TRIP_ID__STRING", tripId)
        args.putString("ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING", "TripDetail")
        val className = ChooseCategoryBottomSheetController::class.java.name
        // The cancel listener only records the cancellation in analytics.
        val bottomSheetChooserDialogFragment = BottomSheetChooserDialogFragment.newInstance(className, args).also {
            it.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
                override fun onCancel() {
                    mAnalyticsHelper.trackEventTripDetailCategoryCanceled()
                }
            })
        }

        // Display the dialog fragment showing the bottom sheet content.
        navigationController.showDialogFragment(bottomSheetChooserDialogFragment, SELECT_CATEGORY_DIALOG_TAG)
    }


    /**
     * A function which will allow to show an error message if no categories were fetched.
     */
    private fun showNoCategoriesError() {
        val title = applicationContext.resources.getString(R.string.cc_connected_car_title)
        val message = applicationContext.resources.getString(R.string.smartconnect__triplog_no_categories_message)
        val negativeButtonTitle = applicationContext.resources.getString(R.string.cc_cancel_button_title)
        val positiveButtonTitle = applicationContext.resources.getString(R.string.smartconnect__triplog_no_categories_button)
        // The positive button opens the tag list screen for this vehicle.
        val dialog = NoDataMessageDialogFragment.newInstance(title, message, negativeButtonTitle, positiveButtonTitle).also { dialog ->
            dialog.positiveButtonClickListener = (object : NoDataMessageDialogFragment.PositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    navigationController.setContentFragment(ContentFragmentInfoImpl(
                            ModifyTagsListFragment.SMODIFYTRIPSFRAGMENT,
                            ModifyTagsListFragment.ModifyTagsListFragmentNavigationControllerDelegate(vehicleId),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                    ))
                }
            })
        }
        navigationController.showDialogFragment(dialog, NO_CATEGORIES_DIALOG_TAG)
    }


    /**
     * A function which has the responsibility to act upon the engine's current state of drivers
     * and to show the driver picking bottom sheet, or the error message when no drivers exist,
     * and to fetch the drivers from the backend when that never happened.
     */
    private fun handleDriversUpdateAndShowBottomSheet() {
        // Same three-way flow as for categories: show the chooser, show the no-drivers dialog, or
        // fetch once under a loading dialog and continue in onFetchDriversSuccess.
        if (DriversEngineImpl.hasFetchedDriversAtLeastOnce) {
            if (DriversEngineImpl.getDrivers().isNotEmpty()) {
                showChooseDriverBottomSheet()
            } else {
                showNoDriversError()
            }
        } else {
            // Request a drivers fetch.
            val message = applicationContext
                    .resources
                    .getString(R.string.smartconnect__triplog_drivers_loading_title)
            showLoadingDialog(message, DRIVERS_LOADING_DIALOG_TAG)

            DriversEngineImpl.fetchDrivers(FETCH_DRIVERS_REQUEST_ID)
        }
    }


    /**
     * A function responsible for displaying the bottom sheet with a driver list where one item
     * can be selected respective to what the user decides upon his own.
     */
    private fun showChooseDriverBottomSheet() {
        // Track the page in our analytics.
        mAnalyticsHelper.trackPageTripDetailPilotActionSheet()

        // Add the trip id to the args bundle.
        val args = Bundle()
        // Only the trip id is passed; the chosen driver returns as a ChooseDriverEvent to
        // onChooseDriverFromBottomSheet.
        args.putString("ARG_KEY__TRIP_ID__STRING", tripId)

        // Initialize the dialog fragment.
        val className = ChooseDriverBottomSheetController::class.java.name
        // As with categories, the cancel listener only records the cancellation in analytics.
        val bottomSheetChooserDialogFragment = BottomSheetChooserDialogFragment.newInstance(className, args).also {
            it.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
                override fun onCancel() {
                    mAnalyticsHelper.trackEventTripDetailPilotCanceled()
                }
            })
        }

        // Show the dialog fragment hosting the bottom sheet's content.
        navigationController.showDialogFragment(bottomSheetChooserDialogFragment, SELECT_DRIVER_DIALOG_TAG)
    }


    /**
     * A function which will allow to show an error message if no drivers were fetched.
     */
    private fun showNoDriversError() {
        // The positive button opens the drivers settings screen.
        val title = applicationContext.resources.getString(R.string.cc_connected_car_title)
        val message = applicationContext.resources.getString(R.string.smartconnect__triplog_no_drivers_message)
        val negativeButtonTitle = applicationContext.resources.getString(R.string.cc_cancel_button_title)
        val positiveButtonTitle = applicationContext.resources.getString(R.string.smartconnect__triplog_no_drivers_button)
        val dialog = NoDataMessageDialogFragment.newInstance(title, message, negativeButtonTitle, positiveButtonTitle).also { dialog ->
            dialog.positiveButtonClickListener = (object : NoDataMessageDialogFragment.PositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    navigationController.setContentFragment(ContentFragmentInfoImpl(
                            "DRIVERS_FRAGMENT_TAG",
                            DriversFragment.DriversFragmentNavigationControllerDelegate(),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                    ))
                }
            })
        }
        navigationController.showDialogFragment(dialog, NO_DRIVERS_DIALOG_TAG)
    }


    /*
     * Interface Implementations
     */

    /**
     * A function which gets called whenever the view gets pulled for refreshing the trip.
     */
    override fun onSwipeRefresh() {
        // Pull to refresh fetches the current trip again; when a trip is loaded, showLoading keeps
        // the list visible under the indicator.
        mAnalyticsHelper.trackEventTripDetailRefreshTrip()
        requestTrip()
    }


    /*
     * StackViewDataSource implementation
     */

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun getNumberOfSections(): Int {
        // One section per informationSections pair, so zero while no trip is loaded.
        return informationSections.size
    }

    override fun getNumberOfItems(section: Int): Int {
        // Out-of-range indices give zero rows instead of throwing; section 9 of a nine-pair list
        // yields 0.
        return if (section in 0 until informationSections.size) informationSections[section].second else 0
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        // The header is an empty spacer as high as the small top and bottom spacing.
        val headerView = View(parent.context)
        val heightInPx = parent.context.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt()
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightInPx
        )

        headerView.layoutParams = layoutParams
        return headerView
    }

    override fun shouldShowFooterView(): Boolean {
        // The delete footer appears only once a trip is loaded, so there is a trip for the delete
        // button to act on.
        return trip != null
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        val stackViewSectionView = TripDetailSectionView(parent.context)
        // The top padding is set to the small spacing; left, right and bottom keep the view's own
        // values.
        val topPadding = applicationContext.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt()

        // setPaddingRelative exists from API 17, so older devices set the padding through
        // setPadding alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            stackViewSectionView.setPaddingRelative(stackViewSectionView.paddingLeft, topPadding, stackViewSectionView.paddingRight, stackViewSectionView.paddingBottom)
            stackViewSectionView.setPadding(stackViewSectionView.paddingLeft, topPadding, stackViewSectionView.paddingRight, stackViewSectionView.paddingBottom)
        } else {
            stackViewSectionView.setPadding(stackViewSectionView.paddingLeft, topPadding, stackViewSectionView.paddingRight, stackViewSectionView.paddingBottom)
        }

        return stackViewSectionView
    }


    // Fills in a section view of the trip detail list: its titles, subtitles, colours,
    // dividers and click handlers, depending on the section type and the loaded trip.
    // Sections without data are collapsed to zero height.
    override fun onSectionViewCreated(view: View, section: Int) {
        if (view is TripDetailSectionView) {
            // The height, texts, colours, divider and listeners are reset before the per-section
            // values, so nothing set for one section type carries over when the same view is bound
            // again for another.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setSectionTitle("")
            view.setLeftSubtitle("", true)
            view.setOnLeftSubtitleClickListener(null)
            view.setLeftSubtitleTextColor(view.context.resources.getColor(R.color.connectedcar__triplog_section_subtitle_color))
            view.setShowSubtitlesDivider(false)
            view.setRightSubtitle("", true)
            view.setOnRightSubtitleClickListener(null)
            view.setRightSubtitleTextColor(view.context.resources.getColor(R.color.connectedcar__triplog_section_subtitle_color))
            // The cases are raw section ids matching the SECTION_ID constants; 3, 5, 7 and 9 are
            // selector sections, whose header collapses to zero height so only their add row
            // shows.
            when (informationSections[section].first) {
                // Overview header: title plus a fixed right subtitle.
                0 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_summary))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_summary_subtitle), true)
                }
                // Eco score header with a blue right link whose clicks go to an
                // EcoScoreClickListener built with this presenter.
                1 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_eco_score))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_eco_score_question), true)
                    view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                    view.setOnRightSubtitleClickListener(EcoScoreClickListener(this@TripDetailsViewPresenterImpl))
                }
                // Category header: Change starts the category chooser flow and Delete removes the
                // tag; a trip without a tag collapses the header to zero height.
                2 -> {
                    val localTrip = trip
                    if (localTrip == null || localTrip.getTagId() == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_category))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_change), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                handleCategoriesUpdateAndShowBottomSheet()
                            }
                        })
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeTripTag()
                            }
                        })
                    }
                }
                3 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                // Driver header with the same Change and Delete pair, wired to the driver chooser
                // and driver removal.
                4 -> {
                    val localTrip = trip
                    if (localTrip == null || localTrip.driverId == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_driver))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_change), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                handleDriversUpdateAndShowBottomSheet()
                            }
                        })
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeTripDriver()
                            }
                        })
                    }
                }
                5 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                // Refuel header: Edit goes to a RefuelEventClickListener built with the event,
                // this presenter and the section view, Delete removes the refuel event.
                6 -> {
                    val localTrip = trip
                    val refuelEvent = localTrip?.refuelEvent
                    if (localTrip == null || refuelEvent == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_refuel_event))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_edit), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(RefuelEventClickListener(refuelEvent, this@TripDetailsViewPresenterImpl, view))
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeRefuelEvent()
                            }
                        })
                    }
                }
                7 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                // Note header: Edit reopens the note editor with the current text, Delete removes
                // the note.
                8 -> {
                    val localTrip = trip
                    if (localTrip == null || localTrip.note == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_note))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_edit), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                showTripNoteActionSheet()
                            }
                        })
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeTripNote()
                            }
                        })
                    }
                }
                9 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                // Code count from the trip, or 0 when no codes are loaded.
                10 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_error_codes))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(String.format("%d", trip?.dtcs?.size ?: 0), true)
                }
                // The header total counts every occurrence of the described types, while the
                // section's row count counts types: events A, A, B and C with C undescribed give 3
                // here and 2 rows.
                11 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_events))
                    val tripEvents = trip?.events
                    var eventsCount = 0
                    if (tripEvents != null) {
                        var filteredTripEvents = tripEvents.filter {
                            !TripHelper.getEventDescription(applicationContext, it.type).isNullOrEmpty()
                        }
                        filteredTripEvents = filteredTripEvents.distinctBy { it.type }
                        // Count all events of each kind that has a description.
                        filteredTripEvents.forEach { distinctTripEvent ->
                            eventsCount += tripEvents.count { tripEvent -> tripEvent.type == distinctTripEvent.type }
                        }
                    }
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(String.format("%d", eventsCount), true)
                }
                // Route info header with an empty right subtitle.
                12 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_basic_info))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle("", true)
                }
                // Departure header with a fixed start subtitle.
                13 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_start_info))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_start), true)
                }
                // Arrival header with a fixed end subtitle.
                15 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_end_info))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_end), true)
                }
            }
        }
    }


/**
 * Implementation of the TripDetailsViewPresenter
 *
 * @property context - the calling context
 */


    fun getItemViewSwipeEnabled(section: Int, item: Int): Boolean {
        // Swipe is allowed only for rows after the first in the section at list position 2: (2, 0)
        // gives false and (2, 1) gives true.
        return section == 2 && item > 0
    }

    /**
     * Maps a row to its view type: overview rows are fixed, location and parking rows get their
     * own types, and every other row uses its section id. Arrival row 5 gives 17, arrival row 3
     * gives 15 and note row 0 gives 8.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        val sectionType = informationSections[section].first
        if (sectionType == SECTION_ID_OVERVIEW) {
            // The first section starts with the summary, followed by two location rows
            return when (item) {
                0 -> ITEM_TYPE_SUMMARY
                // Rows 1 and 2 both get the start location view type 14, used here for the start
                // and the destination.
                1, 2 -> 14
                else -> ITEM_TYPE_INFO_TIME
            }
        }
        // Departure row 0 gets the start location type 14; departure rows 1 to 5 fall through to
        // the section id 13.
        if (sectionType == SECTION_ID_MAP_DEPARTURE && item == 0) {
            return VIEW_TYPE_TRIPDETAIL_START_LOCATION_ITEMVIEW_TYPE
        }
        if (sectionType == SECTION_ID_MAP_ARRIVAL && item == 0) {
            return VIEW_TYPE_TRIPDETAIL_END_LOCATION_ITEMVIEW_TYPE
        }
        // Row 5 of the arrival section is the live parking time row.
        if (sectionType == SECTION_ID_MAP_ARRIVAL && item == 5) {
            return ITEM_TYPE_INFO_PARKING_TIME
        }
        return sectionType
    }


    /**
     * Row selection callback with an empty body; taps on rows are handled by the click listeners
     * set while binding.
     */
    fun onDidSelectItemAtIndexPath(section: Int, item: Int) {
    }

    /**
     * Builds an empty row view for a type. Types 10 to 13 and 15 fall to the default
     * TripDetailItemView, as does type 12 of the overview duration and distance rows. A null cache
     * for the summary or parking row yields a plain View, which no bind branch fills.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            14, 16 -> TripStartEndLocationItemView(parent.context)
            // The cached views are reused, so they are detached from their previous parent first
            ITEM_TYPE_INFO_PARKING_TIME -> parkingTimeItemView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                view
            } ?: View(parent.context)
            ITEM_TYPE_SUMMARY -> summaryItemView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                view
            } ?: View(parent.context)
            ITEM_TYPE_ECOSCORE -> EcoScoreItemView(parent.context)
            2, 4 -> SettingsLeftIconItemView(parent.context)
            // The add rows of the four selector sections share one view class; binding sets the
            // title and click action per type.
            3, 5, 7, 9 -> AddNewItemView(parent.context)
            6 -> TripDetailItemView(parent.context)
            8 -> NoteItemView(parent.context)
            else -> TripDetailItemView(parent.context)
        }
    }


    /**
     * Binds one row. The overview's location, duration and distance rows are matched by list
     * position 0 and row index, which fits because setupSections puts the overview first; all
     * other rows are dispatched by view type. Several branches return early when data is missing.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // Show start location details
        if (section == 0 && item == 1 && view is TripStartEndLocationItemView) {
            // Set start title
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__start))

            // Show pin icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_start_location_icon)

            // Remember default text
            var locationString = applicationContext.resources.getString(R.string.unknown_address)

            // Start place: a known personal zone name comes first, then the address without
            // country, else the unknown-address text.
            if (trip != null) {
                // Try to show personal zone name
                val startPersonalZoneId = trip!!.startPersonalZoneId
                if (startPersonalZoneId != null) {
                    val personalZone = PersonalZonesEngineImpl.getPersonalZone(startPersonalZoneId)
                    if (personalZone != null) {
                        // Set personal zone name
                        locationString = personalZone.name

                        // Show subtitle
                        view.setSubtitleVisibility(true)

                        // Hide action button
                        view.setActionButtonVisibility(false)

                        // Update view
                        view.setSubtitle(locationString)

                        // Returning here skips the shared tail below, whose steps this branch has
                        // already applied.
                        return
                    }
                }

                // Try to show street and zip code
                if (trip!!.startAddress != null) {
                    // A null address string keeps the unknown-address text.
                    val subString = trip!!.startAddress!!.getAddressWithoutCountry()
                    if (subString != null) {
                        locationString = subString
                    }
                }
            }

            // Show subtitle
            view.setSubtitleVisibility(true)

            // Hide action button
            view.setActionButtonVisibility(false)

            // Update view
            view.setSubtitle(locationString)
        } else if (section == 0 && item == 2 && view is TripStartEndLocationItemView) {
            // Set destination title
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__destination))

            // Show pin icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_destination_icon)

            // Remember default text
            var locationString = applicationContext.resources.getString(R.string.unknown_address)

            // The destination mirrors the start logic, using the end zone id and end address.
            if (trip != null) {
                // Try to show personal zone name
                val endPersonalZoneId = trip!!.endPersonalZoneId
                if (endPersonalZoneId != null) {
                    val personalZone = PersonalZonesEngineImpl.getPersonalZone(endPersonalZoneId)
                    if (personalZone != null) {
                        // Set personal zone name
                        locationString = personalZone.name

                        // Show subtitle
                        view.setSubtitleVisibility(true)

                        // Hide action button
                        view.setActionButtonVisibility(false)

                        // Update view
                        view.setSubtitle(locationString)

                        return
                    }
                }

                // Try to show street and zip code
                if (trip!!.endAddress != null) {
                    val subString = trip!!.endAddress!!.getAddressWithoutCountry()
                    if (subString != null) {
                        locationString = subString
                    }
                }
            }

            // Show subtitle
            view.setSubtitleVisibility(true)

            // Hide action button
            view.setActionButtonVisibility(false)

            // Update view
            view.setSubtitle(locationString)
        } else if (section == 0 && item == 3 && view is TripDetailItemView) {
            // Set trip duration
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_duration))

            // Try to show duration
            val legalRequirements = trip != null
            // Duration formatting needs a loaded trip; without one, or when the formatter returns
            // null, the row shows ---.
            val tripTimes = if (legalRequirements) SmartConnectUtils.getFromToFormatted(trip!!.startTimestamp, trip!!.endTimestamp) else null

            view.setSubtitle(if (legalRequirements && tripTimes != null) tripTimes else "---")

            // Show time icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_time_icon)

            // Hide divider
            view.setDividerVisibility(false)
        } else if (section == 0 && item == 4 && view is TripDetailItemView) {
            // Set trip distance
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_distance))

            // Distance formatted in km, or --- when the trip or its distance is missing.
            val formattedDistance = if (trip != null && trip!!.distance != null) SmartConnectUtils.getTripFormattedDistanceInKm(trip!!.distance!!) else null
            view.setSubtitle(if (formattedDistance != null) formattedDistance else "---")

            // Show distance icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_polyline_icon)

            // Show divider
            view.setDividerVisibility(true)
        } else {
            // The view types below come from getItemViewType; each branch also checks the view
            // class before using it.
            when (viewType) {
                // Prepare map view
                VIEW_TYPE_TRIPDETAIL_ITEMVIEW_TYPE -> if (item == 0) {
                    // The summary row redraws the small map each time it is bound.
                    if (view is SummaryItemView) {
                        updateMapView()
                    }
                }

                // Update score values
                VIEW_TYPE_TRIPDETAIL_ECOSCORE_ITEMVIEW_TYPE -> if (view is EcoScoreItemView) {
                    // Each score is null when the trip or its score block is missing, which shows
                    // - in the view.
                    val averageScore = if (trip != null && trip?.score != null) trip!!.score!!.ecoScore else null
                    val accelerationScore = if (trip != null && trip?.score != null) trip!!.score!!.accelerationScore else null
                    val brakingScore = if (trip != null && trip?.score != null) trip!!.score!!.brakingScore else null
                    val speedingScore = if (trip != null && trip?.score != null) trip!!.score!!.speedingScore else null
                    val idlingScore = if (trip != null && trip?.score != null) trip!!.score!!.idlingScore else null

                    // Chart slices: each present sub-score adds its score times the
                    // VehicleStatisticsEcoScore weight for that kind, in that kind's colour; a
                    // missing sub-score adds no slice.
                    var values = ArrayList<Pair<Float, Int>>()
                    // A score counts as great only at exactly 100, so 99 shows the normal icon.
                    val isGreatScore: (Int) -> Boolean = { score -> score == 100 }

                    var color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_acceleration_color)
                    if (accelerationScore != null) {
                        view.setAccelerationScoreValue(String.format("%d", accelerationScore!!))
                        view.updateAccelerationScoreIcon(color, isGreatScore(accelerationScore!!))
                        values.add(Pair(VehicleStatisticsEcoScore.ACCELERATION_SCORE_WEIGHT * accelerationScore!!, color))
                    } else {
                        view.setAccelerationScoreValue("-")
                        view.updateAccelerationScoreIcon(color, false)
                    }

                    color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_braking_color)
                    if (brakingScore != null) {
                        view.setBrakesScoreValue(String.format("%d", brakingScore!!))
                        view.updateBrakingScoreIcon(color, isGreatScore(brakingScore!!))
                        values.add(Pair(VehicleStatisticsEcoScore.BRAKING_SCORE_WEIGHT * brakingScore!!, color))
                    } else {
                        view.setBrakesScoreValue("-")
                        view.updateBrakingScoreIcon(color, false)
                    }

                    color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_speeding_color)
                    if (speedingScore != null) {
                        view.setSpeedingScoreValue(String.format("%d", speedingScore!!))
                        view.updateSpeedingScoreIcon(color, isGreatScore(speedingScore!!))
                        values.add(Pair(VehicleStatisticsEcoScore.SPEEDING_SCORE_WEIGHT * speedingScore!!, color))
                    } else {
                        view.setSpeedingScoreValue("-")
                        view.updateSpeedingScoreIcon(color, false)
                    }

                    color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_idling_color)
                    if (idlingScore != null) {
                        view.setIdlingScoreValue(String.format("%d", idlingScore!!))
                        view.updateIdlingScoreIcon(color, isGreatScore(idlingScore!!))
                        values.add(Pair(VehicleStatisticsEcoScore.IDLING_SCORE_WEIGHT * idlingScore!!, color))
                    } else {
                        view.setIdlingScoreValue("-")
                        view.updateIdlingScoreIcon(color, false)
                    }

                    val chartStrokeWidth = applicationContext.resources.getDimension(R.dimen.smartconnect__tripdetail_eco_score_stroke_width)
                    // The chart is drawn only when the average score exists; otherwise it gets an
                    // empty list even if sub-scores are present.
                    if (averageScore != null) {
                        view.setAverageEcoScoreValue(String.format("%d", averageScore!!))
                        view.updateEcoScoreChart(values, chartStrokeWidth)
                    } else {
                        view.setAverageEcoScoreValue("-")
                        view.updateEcoScoreChart(ArrayList(), chartStrokeWidth)
                    }
                }

                // Update category items
                VIEW_TYPE_TRIPDETAIL_CATEGORY_ITEMVIEW_TYPE -> if (view is SettingsLeftIconItemView) {
                    val leftIconView = view

                    leftIconView.invalidateLeftIcon()
                    leftIconView.setDividerVisibility(true)

                    // The left icon is cleared first; a missing trip or an unknown category then
                    // returns, leaving the cleared icon and no new title.
                    if (trip == null) {
                        return
                    }

                    val category = if (trip!!.getTagId() != null) CategoryEngineImpl.getCategory(trip!!.getTagId()!!) else null
                    if (category == null) {
                        return
                    }

                    var color: Int
                    // Color.parseColor throws IllegalArgumentException for colour strings it
                    // cannot read, which then fall back to the default tag colour.
                    try {
                        color = Color.parseColor(category!!.color)
                    } catch (e: IllegalArgumentException) {
                        color = view.context.resources.getColor(R.color.connectedcar__tag_default_color)
                    }

                    var secondColor: Int
                    // The second gradient colour comes from SmartConnectUtils.mapGradientColor,
                    // with a default when it returns null.
                    val gradientColors = SmartConnectUtils.mapGradientColor(category!!.color)
                    if (gradientColors != null) {
                        secondColor = Color.parseColor(gradientColors)
                    } else {
                        secondColor = view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                    }

                    val iconDrawable = TripTagIconHelper.getInstance().getDrawableByTagIconName(category!!.iconName, applicationContext)
                    // The tag icon is drawn on a two-colour TagDrawable and wrapped in an oval
                    // layer with a transparent background.
                    val iconIconDrawable = TagDrawable(view.resources, color, secondColor, iconDrawable)
                    val backgroundColor = view.resources.getColor(android.R.color.transparent)

                    leftIconView.setLeftIconShadowVisibility(View.VISIBLE)
                    leftIconView.setImageDrawable(ConnectedCarIconHelper.createLayerDrawable(
                            iconIconDrawable,
                            backgroundColor,
                            GradientDrawable.OVAL))

                    leftIconView.setTitle(category!!.name)
                }

                // Add category item
                VIEW_TYPE_TRIPDETAIL_ADD_CATEGORY_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_category)
                    addItemView.setOnClickListener { view -> handleCategoriesUpdateAndShowBottomSheet() }
                }

                // Update driver items
                VIEW_TYPE_TRIPDETAIL_DRIVER_ITEMVIEW_TYPE -> if (view is SettingsLeftIconItemView) {
                    val leftIconView = view

                    leftIconView.invalidateLeftIcon()
                    leftIconView.setDividerVisibility(true)

                    if (trip == null) {
                        return
                    }

                    // The driver is found by a linear search of the engine's drivers; a driver id
                    // missing from that list returns with the cleared icon.
                    var driver: Driver? = null
                    if (trip!!.driverId != null) {
                        for (driverIteration in DriversEngineImpl.getDrivers()) {
                            if (driverIteration.id == trip!!.driverId) {
                                driver = driverIteration
                                break
                            }
                        }
                    }

                    if (driver == null) {
                        return
                    }

                    leftIconView.setTitle(driver!!.firstname + " " + driver!!.lastname)

                    // The driver's colour and its mapped gradient partner fill the icon
                    // background, with the driver's initial drawn on top.
                    val color = Color.parseColor(driver!!.color)
                    var secondColor: Int
                    val gradientColors = SmartConnectUtils.mapGradientColor(driver!!.color)
                    if (gradientColors != null) {
                        secondColor = Color.parseColor(gradientColors)
                    } else {
                        secondColor = view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                    }

                    leftIconView.setLeftIconBackground(color, secondColor)
                    leftIconView.setLeftIconFirstChar(driver!!.initial)
                }

                // Add driver item
                VIEW_TYPE_TRIPDETAIL_ADD_DRIVER_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_driver)
                    addItemView.setOnClickListener { view -> handleDriversUpdateAndShowBottomSheet() }
                }

                // Update refuel items
                VIEW_TYPE_TRIPDETAIL_REFUEL_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Refuel rows 0 to 4 are litres, price per litre, total price, km since the
                    // last refuel and consumption since the last refuel; each shows --- when its
                    // value is missing, and only row 4 shows a divider.
                    var icon: Int
                    var title: String
                    var dividerVisibility: Boolean
                    var subtitle: String? = "---"

                    when (item) {
                        0 -> {
                            // Fuel tank
                            icon = R.drawable.smartconnect__fuel_list_icon
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_tank)
                            dividerVisibility = false

                            // Show litres
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.litres != null) {
                                // Two decimals, so 45.5 litres shows 45.50 l.
                                subtitle = String.format("%.2f l", trip!!.refuelEvent!!.litres)
                            }
                        }

                        1 -> {
                            // Cost per liter
                            icon = R.drawable.smartconnect__fuel_cost_per_liter
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_cost_per_liter)
                            dividerVisibility = false

                            // Show price per litre
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mPriceLitre != null) {
                                subtitle = String.format("€ %.2f", trip!!.refuelEvent!!.mPriceLitre)
                            }
                        }

                        2 -> {
                            // Total cost
                            icon = R.drawable.smartconnect__fuel_total_cost
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_total_cost)
                            dividerVisibility = false

                            // Show total price
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mPriceTotal != null) {
                                subtitle = String.format("€ %.2f", trip!!.refuelEvent!!.mPriceTotal)
                            }
                        }

                        3 -> {
                            // Distance since last refuel
                            icon = R.drawable.smartconnect__fuel_distance_since_last_refuel
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_distance_since_last_refuel)
                            dividerVisibility = false

                            // Show kmTotal since last refuel
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mKMDrivenSinceLastRefuel != null) {
                                subtitle = String.format("%.2f km", trip!!.refuelEvent!!.mKMDrivenSinceLastRefuel)
                            }
                        }

                        4 -> {
                            // Fuel consumption since last refuel
                            icon = R.drawable.smartconnect__fuel_consumption_since_last_refuel
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_consumption_since_last_refuel)
                            dividerVisibility = true

                            // Show average consumption
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mAvgConsumptionSinceLastRefuel != null) {
                                subtitle = String.format("%.2f l/100 km", trip!!.refuelEvent!!.mAvgConsumptionSinceLastRefuel)
                            }
                        }

                        else -> {
                            // Rows past 4 show placeholders with no icon.
                            icon = 0
                            title = "---"
                            subtitle = "---"
                            dividerVisibility = false
                        }
                    }

                    // Set items to view
                    val refuelItemView = view
                    refuelItemView.setIcon(icon)
                    refuelItemView.setTitle(title)
                    refuelItemView.setSubtitle(subtitle)
                    refuelItemView.setDividerVisibility(dividerVisibility)
                }

                // Add refuel event item
                VIEW_TYPE_TRIPDETAIL_ADD_REFUEL_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_refuel_event)
                    // The add row opens the sheet with the 20 litre and 20.0 price defaults.
                    addItemView.setOnClickListener { view -> showRefuelEventActionSheet(INITIAL_LITER_VALUE, INITIAL_AMOUNT_VALUE) }
                }

                // Update note items
                VIEW_TYPE_TRIPDETAIL_NOTE_ITEMVIEW_TYPE -> if (view is NoteItemView) {
                    // Note text, or --- when there is no note or no text.
                    var noteContent = "---"
                    if (trip != null && trip!!.note != null && trip!!.note!!.text != null) {
                        noteContent = trip!!.note!!.text!!
                    }

                    val noteItemView = view
                    noteItemView.setIcon(R.drawable.smartconnect__note_list_icon)
                    noteItemView.setNoteContent(noteContent)
                }

                // Add note item
                VIEW_TYPE_TRIPDETAIL_ADD_NOTE_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_note)
                    addItemView.setOnClickListener { view -> showTripNoteActionSheet() }
                }

                // Update DTC items
                VIEW_TYPE_TRIPDETAIL_DTC_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Code rows: the row index picks the code, missing fields show ---, the
                    // divider appears on the last row only, and a tap opens the code detail
                    // screen.
                    val dtcs = if (trip != null) trip!!.dtcs else null

                    // With three codes only row 2 gets the divider.
                    val isLast = dtcs != null && item == dtcs!!.size - 1
                    val dtc = if (dtcs != null && dtcs!!.size >= item) dtcs!![item] else null

                    // Update view
                    val dtcItemView = view
                    dtcItemView.setIcon(R.drawable.smartconnect__dtc_list_icon)

                    // Prepare values
                    val title = dtc?.description ?: "---"
                    val subtitle = dtc?.code ?: "---"

                    // Set values to view
                    dtcItemView.setTitle(title)
                    dtcItemView.setSubtitle(subtitle)
                    dtcItemView.setDividerVisibility(isLast)

                    // Handle click event
                    view.setOnClickListener(object : View.OnClickListener {
                        // The code is captured when the row is bound, so a tap opens the code that
                        // row shows.
                        override fun onClick(v: View) {
                            // Verify existence of DTC
                            val capturedDtc = dtc
                            if (capturedDtc == null) {
                                return
                            }

                            // Navigate to DTC detail screen
                            navigationController.setContentFragment(ContentFragmentInfoImpl(
                                    "DTC_FRAGMENT_TAG",
                                    DTCFragment.DTCFragmentNavigationControllerDelegate(capturedDtc),
                                    true,
                                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
                        }
                    })
                }

                // Update event items
                VIEW_TYPE_TRIPDETAIL_EVENT_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Event rows list the described event types, most frequent first; the row
                    // index picks the type and the subtitle is its count. Events A, A, A and B
                    // give row 0 A with 3 and row 1 B with 1.
                    val eventList = if (trip != null) trip!!.events else null

                    var groupedEventList: List<TripEvent>? = null
                    if (eventList != null) {
                        // One entry per described event type, sorted by occurrence count
                        groupedEventList = eventList
                                .filter { event -> !TripHelper.getEventDescription(applicationContext, event.type).isNullOrEmpty() }
                                .distinctBy { event -> event.type }
                                .sortedByDescending { event -> eventList.count { it.type == event.type } }
                    }


                    // Show placeholders when there are no events
                    if (groupedEventList == null) {
                        // Update view
                        val eventsItemView = view
                        // A trip without an event list shows placeholders with a divider.
                        eventsItemView.setIcon(0)
                        eventsItemView.setTitle("---")
                        eventsItemView.setSubtitle("---")
                        eventsItemView.setDividerVisibility(true)

                        return
                    }

                    // Prepare values
                    val eventTypeAtIndex = groupedEventList!![item].type
                    // An event type without description shows --- as title.
                    val eventDescription = TripHelper.getEventDescription(applicationContext, eventTypeAtIndex)
                    var eventTitle = if (eventDescription != null) eventDescription else "---"
                    var eventCount = 0
                    for (event in eventList!!) {
                        if (event.type == eventTypeAtIndex) {
                            eventCount++
                        }
                    }
                    val eventSubtitle = Integer.toString(eventCount)
                    val eventIcon = TripHelper.getEventListIcon(eventTypeAtIndex)
                    // Divider only under the last event row.
                    val eventDividerVisibility = item == groupedEventList!!.size - 1

                    // Update view
                    val eventsItemView = view
                    eventsItemView.setIcon(eventIcon)
                    eventsItemView.setTitle(eventTitle)
                    eventsItemView.setSubtitle(eventSubtitle)
                    eventsItemView.setDividerVisibility(eventDividerVisibility)
                }

                // Update basic information items
                VIEW_TYPE_TRIPDETAIL_BASIC_INFO_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Update view
                    val basicInfoItemView = view
                    // Route info rows start without icon or divider; row 9 adds the closing
                    // divider.
                    basicInfoItemView.setIconVisibility(false)
                    basicInfoItemView.setDividerVisibility(false)

                    // Set items to view
                    when (item) {
                        0 -> {
                            // Set average speed

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_speed))

                            var tripAverageSpeed = "---"
                            if (trip != null && trip!!.averageSpeed != null) {
                                val averageSpeed = trip!!.averageSpeed!!.toDouble()

                                // Whole speeds drop the decimals: 50.0 shows 50 km/h, while 47.5
                                // shows 47.50 km/h.
                                if (averageSpeed == averageSpeed.toInt().toDouble()) {
                                    tripAverageSpeed = String.format("%d km/h", averageSpeed.toInt())
                                } else {
                                    tripAverageSpeed = String.format("%.2f km/h", averageSpeed)
                                }
                            }

                            basicInfoItemView.setSubtitle(tripAverageSpeed)
                        }

                        1 -> {
                            // Set average fuel consumption

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_average_fuel_cost))

                            var averageFuelConsumption = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.averageFuelConsumption != null) {
                                // Consumption with two decimals per 100 km, or --- when fuel data
                                // is missing.
                                averageFuelConsumption = String.format("%.2f l/100km", trip!!.fuel!!.averageFuelConsumption)
                            }

                            basicInfoItemView.setSubtitle(averageFuelConsumption)
                        }

                        2 -> {
                            // Set rpm per minute

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_rpm_per_minute))

                            var averageCrankRpm = "---"
                            if (trip != null && trip!!.averageRpm != null) {
                                // Rpm is rounded to the nearest integer, so 1834.6 shows 1835
                                // U/min.
                                averageCrankRpm = String.format("%d U/min", trip!!.averageRpm!!.roundToInt())
                            }

                            basicInfoItemView.setSubtitle(averageCrankRpm)
                        }

                        3 -> {
                            // Set emission

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_emission))

                            var averageEmission = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.emissions != null) {
                                // One decimal, so 1234.56 shows 1234.6 g.
                                averageEmission = String.format("%.1f g", trip!!.fuel!!.emissions)
                            }

                            basicInfoItemView.setSubtitle(averageEmission)
                        }

                        4 -> {
                            // Set trip duration

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_duration))

                            var duration = "---"
                            if (trip != null && trip!!.duration != null) {
                                // A duration the formatter cannot format keeps ---.
                                val tripFormattedDuration = SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(trip!!.duration!!)
                                if (tripFormattedDuration != null) {
                                    duration = tripFormattedDuration
                                }
                            }

                            basicInfoItemView.setSubtitle(duration)
                        }

                        5 -> {
                            // Set trip distance

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_distance))

                            var distance = "---"
                            if (trip != null && trip!!.distance != null) {
                                val tripDistance = SmartConnectUtils.getTripFormattedDistanceInKm(trip!!.distance!!)
                                if (tripDistance != null) {
                                    distance = tripDistance
                                }
                            }

                            basicInfoItemView.setSubtitle(distance)
                        }

                        6 -> {
                            // Set highest rpm

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_max_rpm))

                            var maxRpm = "---"
                            if (trip != null && trip!!.maxRpm != null) {
                                maxRpm = String.format("%d U/min", trip!!.maxRpm!!.roundToInt())
                            }

                            basicInfoItemView.setSubtitle(maxRpm)
                        }

                        7 -> {
                            // Set highest speed

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_top_speed))

                            var topSpeed = "---"
                            if (trip != null && trip!!.maximumSpeed != null) {
                                // toInt truncates the top speed, so 129.9 shows 129 km/h.
                                topSpeed = String.format("%d km/h", trip!!.maximumSpeed!!.toInt())
                            }

                            basicInfoItemView.setSubtitle(topSpeed)
                        }

                        8 -> {
                            // Set trip type

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_type))
                            // The trip type row is a fixed --- placeholder.
                            basicInfoItemView.setSubtitle("---")
                        }

                        9 -> {
                            // Set trip cost

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_total_fuel_cost))

                            var totalCost = "---"
                            if (trip != null && trip!!.fuelCost != null) {
                                // Fuel cost with one decimal after the euro sign.
                                totalCost = String.format("€ %.1f", trip!!.fuelCost)
                            }

                            basicInfoItemView.setSubtitle(totalCost)
                            basicInfoItemView.setDividerVisibility(true)
                        }

                        else -> {

                        }
                    }
                }

                // Update start information items
                VIEW_TYPE_TRIPDETAIL_TRIP_START_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Update view
                    val tripStartItemView = view
                    tripStartItemView.setIconVisibility(false)
                    tripStartItemView.setDividerVisibility(false)

                    // Departure rows by index: 1 time, 2 date, 3 mileage, 4 fuel level, 5 parking
                    // time before the trip with a divider; row 0 is bound by the start location
                    // branch.
                    when (item) {
                        5 -> {
                            // Set parking time before the trip
                            tripStartItemView.setDividerVisibility(true)
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_parking_time_before))

                            var parkingTime: String? = "---"
                            if (trip != null && trip!!.parkingTimeBefore != null) {
                                parkingTime = SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(trip!!.parkingTimeBefore!!)
                            }

                            tripStartItemView.setSubtitle(parkingTime)
                        }

                        4 -> {
                            // Set fuel level
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_fuel))

                            var fuelLevel = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.startFuelLevel != null) {
                                // roundToInt throws IllegalArgumentException for NaN, which then
                                // shows ---; 42.4 shows 42 %.
                                try {
                                    fuelLevel = "${trip!!.fuel!!.startFuelLevel!!.roundToInt()} %"
                                } catch (e: IllegalArgumentException) {
                                    fuelLevel = "---"
                                }
                            }

                            tripStartItemView.setSubtitle(fuelLevel)
                        }

                        3 -> {
                            // Set mileage
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_kilometers))

                            var mileage = "---"
                            if (trip != null && trip!!.startOdometer != null) {
                                // The odometer is converted to Long and formatted in km with the
                                // flag set to true.
                                mileage = SmartConnectUtils.getFormattedOdoDistanceInKm(trip!!.startOdometer!!.toLong(), true)
                            }

                            tripStartItemView.setSubtitle(mileage)
                        }

                        2 -> {
                            // Set trip date
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_date))

                            var date = "---"
                            if (trip != null && trip!!.startTimestamp != null) {
                                date = SmartConnectUtils.getFormattedTripTimestamp(trip!!.startTimestamp!!)
                            }

                            tripStartItemView.setSubtitle(date)
                        }

                        1 -> {
                            // Set trip time
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_time))

                            var time = "---"
                            if (trip != null && trip!!.startTimestamp != null) {
                                // Start time from getTimeFormatted with the Uhr suffix appended.
                                time = String.format("%s Uhr", SmartConnectUtils.getTimeFormatted(trip!!.startTimestamp!!))
                            }

                            tripStartItemView.setSubtitle(time)
                        }

                        else -> {

                        }
                    }
                }

                // Update start location information items
                VIEW_TYPE_TRIPDETAIL_START_LOCATION_ITEMVIEW_TYPE -> if (view is TripStartEndLocationItemView && item == 0) {
                    // Set start location information
                    val locationItemView = view
                    // Departure place: a resolved personal zone name, else the address without
                    // country, else the unknown-address text; unlike the overview rows it shows no
                    // icon.
                    locationItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_place))

                    // Remember default text
                    var startLocationValue = applicationContext.resources.getString(R.string.unknown_address)

                    if (trip != null) {
                        // Try to show personal zone name
                        val startPersonalZoneId = trip!!.startPersonalZoneId
                        if (startPersonalZoneId != null) {
                            val personalZone = PersonalZonesEngineImpl.getPersonalZone(startPersonalZoneId)
                            if (personalZone != null) {
                                // Set personal zone name
                                startLocationValue = personalZone.name
                            } else if (trip!!.startAddress != null) {
                                val startAddressString = trip!!.startAddress!!.getAddressWithoutCountry()
                                if (startAddressString != null) {
                                    startLocationValue = startAddressString
                                }
                            }
                        } else if (trip!!.startAddress != null) {
                            // Try to show street and zip code
                            val startAddressString = trip!!.startAddress!!.getAddressWithoutCountry()
                            if (startAddressString != null) {
                                startLocationValue = startAddressString
                            }
                        }
                    }

                    locationItemView.setSubtitleVisibility(true)
                    locationItemView.setActionButtonVisibility(false)
                    locationItemView.setIconVisibility(false)
                    locationItemView.setSubtitle(startLocationValue)
                }

                // Update end information items
                VIEW_TYPE_TRIPDETAIL_TRIP_END_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Update view
                    val tripEndItemView = view
                    tripEndItemView.setIconVisibility(false)
                    tripEndItemView.setDividerVisibility(false)

                    // Arrival rows 1 to 4 mirror the departure rows with the end values; row 5
                    // reaches the parking branch through type 17 and row 0 the end location
                    // branch.
                    when (item) {
                        4 -> {
                            // Set fuel level
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_fuel))

                            var fuelLevel = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.endFuelLevel != null) {
                                try {
                                    fuelLevel = "${trip!!.fuel!!.endFuelLevel!!.roundToInt()} %"
                                } catch (e: IllegalArgumentException) {
                                    fuelLevel = "---"
                                }
                            }

                            tripEndItemView.setSubtitle(fuelLevel)
                        }

                        3 -> {
                            // Set mileage
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_kilometers))

                            var mileage = "---"
                            if (trip != null && trip!!.endOdometer != null) {
                                mileage = SmartConnectUtils.getFormattedOdoDistanceInKm(trip!!.endOdometer!!.toLong(), true)
                            }

                            tripEndItemView.setSubtitle(mileage)
                        }

                        2 -> {
                            // Set trip date
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_date))

                            var date = "---"
                            if (trip != null && trip!!.endTimestamp != null) {
                                date = SmartConnectUtils.getFormattedTripTimestamp(trip!!.endTimestamp!!)
                            }

                            tripEndItemView.setSubtitle(date)
                        }

                        1 -> {
                            // Set trip time
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_time))

                            var time = "---"
                            if (trip != null && trip!!.endTimestamp != null) {
                                time = String.format("%s Uhr", SmartConnectUtils.getTimeFormatted(trip!!.endTimestamp!!))
                            }

                            tripEndItemView.setSubtitle(time)
                        }

                        else -> {

                        }
                    }
                }

                // End location information item
                VIEW_TYPE_TRIPDETAIL_END_LOCATION_ITEMVIEW_TYPE -> if (view is TripStartEndLocationItemView && item == 0) {
                    val locationItemView = view
                    locationItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_place))

                    // Remember default text
                    var endLocationValue = applicationContext.resources.getString(R.string.unknown_address)

                    if (trip != null) {
                        // Try to show personal zone name
                        val endPersonalZoneId = trip!!.endPersonalZoneId
                        // Same zone, address and unknown fallback as the departure place, using
                        // the end values.
                        if (endPersonalZoneId != null) {
                            val personalZone = PersonalZonesEngineImpl.getPersonalZone(endPersonalZoneId)
                            if (personalZone != null) {
                                // Set personal zone name
                                endLocationValue = personalZone.name
                            } else if (trip!!.endAddress != null) {
                                val endAddressString = trip!!.endAddress!!.getAddressWithoutCountry()
                                if (endAddressString != null) {
                                    endLocationValue = endAddressString
                                }
                            }
                        } else if (trip!!.endAddress != null) {
                            // Try to show street and zip code
                            val endAddressString = trip!!.endAddress!!.getAddressWithoutCountry()
                            if (endAddressString != null) {
                                endLocationValue = endAddressString
                            }
                        }
                    }

                    locationItemView.setSubtitleVisibility(true)
                    locationItemView.setActionButtonVisibility(false)
                    locationItemView.setIconVisibility(false)
                    locationItemView.setSubtitle(endLocationValue)
                }

                // Parking time information item
                VIEW_TYPE_PARKING_TIME_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Persist view when not set before
                    if (parkingTimeItemView != view) {
                        // If the adapter bound a different TripDetailItemView, it becomes the
                        // cached row, so later timer ticks update the view on screen.
                        parkingTimeItemView = view
                    }

                    updateParkingTimeView()
                }
            }
        }
    }


    //region - Overrides -

    // ActivityLifecycleAwarePresenter

    override fun onStart() {
        (findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl)
                ?.onStart()
    }


    /**
     * Lifecycle calls are passed on to the map child presenter; with no child, or one of another
     * type, they do nothing.
     */
    override fun onPause() {
        (findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl)
                ?.onPause()
    }

    override fun onResume() {
        (findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl)
                ?.onResume()
    }

    override fun onStop() {
        (findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl)
                ?.onStop()
    }

    override fun onLowMemory() {
        (findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl)
                ?.onLowMemory()
    }


    // StackViewDataSource

    override fun onCreateFooterView(parent: ViewGroup): View {
        // Footer with the delete button; a tap asks for confirmation in a warning dialog whose
        // positive button deletes through DeleteTripListener.
        val view = DeleteTripItemView(parent.context)
        view.setOnDeleteButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The trip is captured at tap time, so confirming deletes the trip shown when the
                // button was tapped.
                trip?.let { trip ->
                    val message = applicationContext.getString(R.string.smartconnect__trip_detail_delete_trip_alert)
                    val title = applicationContext.getString(R.string.cc_connected_car_title)
                    val fragment = WarningDialogFragment.newInstance(title, message)
                    fragment.setOnPositiveButtonClickListener(DeleteTripListener(trip))
                    navigationController.showDialogFragment(fragment, TRIP_DETAILS_VIEW_PRESENTER_IMPL_DELETE_TRIP_ALERT_DIALOG_TAG)
                }
            }
        })
        return view
    }


    // GenericViewPresenter

    override fun onBecameVisible() {
        // Coming back into view rebinds the rows from the current sections.
        super.onBecameVisible()
        reloadContent()
    }


    //endregion

    //region - Callbacks -

    @Subscribe fun onChooseCategoryFromBottomSheet(event: ChooseCategoryBottomSheetController.ChooseCategoryEvent) {
        // The chooser is dismissed in any case; the category is saved only when the event is for
        // the trip on screen.
        navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG)?.dismiss()
        if (event.tripId == tripId) {
            showLoadingIndicator()
            // The result arrives in onSetTripCategorySuccess or onSetTripCategoryFailure.
            TripEngineImpl.setTripCategory(abonnementId, tripId, event.tagId)
        }
    }

    /**
     * Same as for categories, sending the chosen driver id; answered by the set-driver callbacks.
     */
    @Subscribe fun onChooseDriverFromBottomSheet(event: ChooseDriverBottomSheetController.ChooseDriverEvent) {
        navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG)?.dismiss()
        if (event.tripId == tripId) {
            showLoadingIndicator()
            TripEngineImpl.setTripDriver(abonnementId, tripId, event.driverId)
        }
    }


    /**
     * Saves the note from the note editor when it belongs to this trip; answered by
     * onSetTripNoteSuccess or onSetTripNoteFailure.
     */
    @Subscribe fun onSaveNote(event: NoteFragmentViewPresenterImpl.SetTripNoteEvent) {
        if (event.tripId == tripId) {
            showLoadingIndicator()
            TripEngineImpl.setTripNote(abonnementId, tripId, event.note)
        }
    }


    /**
     * After a personal zone is saved, the trip is read again from TripEngineImpl and the rows are
     * rebuilt, so the location rows can show the zone name.
     */
    @Subscribe fun onCreateNewStartPersonalZone(event: QuickCreatePersonalZoneFragmentViewPresenterImpl.SavePersonalZoneEvent) {
        // A null result here clears the trip and with it all sections.
        trip = TripEngineImpl.getTrip(abonnementId, tripId)
        setupSections()
        reloadContent()
    }

    override fun onFetchTripEventsSuccess(abonnementId: String, trip: Trip) {
        // Fetched trip ids are compared with tripId in lower case, so a tripId held in upper case
        // still matches.
        if (this.abonnementId == abonnementId && trip.id == this.tripId.lowercase()) {
            updateAccordingToTripChange(trip)
        }
    }

    override fun onFetchTripDtcsSuccess(abonnementId: String, trip: Trip) {
        if (this.abonnementId == abonnementId && trip.id == this.tripId.lowercase()) {
            updateAccordingToTripChange(trip)
        }
    }

    /**
     * Set-driver success: an updated trip from the server replaces the current one; without it,
     * the current trip is patched locally with the new driver id and its other fields kept.
     */
    override fun onSetTripDriverSuccess(abonnementId: String, tripId: String, driverId: String?, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                // With no trip loaded the local patch is skipped and nothing is rebuilt.
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, trip.tagIds, driverId, trip.note, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }


    /**
     * Failure clears the indicator and shows the error text, or the unknown error text; the trip
     * stays as it was.
     */
    override fun onSetTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

    /**
     * Removal success: the updated trip, or a local patch with a null driver id, replaces the
     * trip.
     */
    override fun onRemoveTripDriverSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, trip.tagIds, null, trip.note, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }

    override fun onRemoveTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

    /**
     * Category success also records the category as recent; the local patch replaces the tag list
     * with just the chosen id.
     */
    override fun onSetTripCategorySuccess(abonnementId: String, tripId: String, categoryId: String, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            CategoryEngineImpl.addRecentCategory(categoryId)
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, arrayListOf(categoryId), trip.driverId, trip.note, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }

    override fun onSetTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

    /**
     * Category removal: the updated trip, or a local patch with an empty tag list.
     */
    override fun onRemoveTripCategorySuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, ArrayList(), trip.driverId, trip.note, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }

    override fun onRemoveTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

    /**
     * Note success: the updated trip, or a patch carrying the saved note.
     */
    override fun onSetTripNoteSuccess(abonnementId: String, tripId: String, note: Note, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, trip.tagIds, trip.driverId, note, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }

    override fun onSetTripNoteFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

    /**
     * Note removal: the updated trip, or a patch with a null note.
     */
    override fun onRemoveTripNoteSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, trip.tagIds, trip.driverId, null, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }

    override fun onRemoveTripNoteFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

    override fun shouldShowHeaderView(): Boolean {
        // always show the header view
        return true
    }

    override fun onCreateActivity(activity: Activity?) {
    }

    /**
     * Only responses carrying FETCH_CATEGORIES_REQUEST_ID, the id
     * handleCategoriesUpdateAndShowBottomSheet sends, are handled: the loading dialog closes, then
     * the chooser or the no-categories dialog opens based on the engine's list rather than the
     * callback's.
     */
    override fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?) {
        when (requestId) {
            FETCH_CATEGORIES_REQUEST_ID -> {
                dismissLoadingDialog(CATEGORIES_LOADING_DIALOG_TAG)
                if (CategoryEngineImpl.categories.isNotEmpty()) {
                    showChooseCategoryBottomSheet()
                } else {
                    showNoCategoriesError()
                }
            }
        }
    }

    /**
     * A failed fetch replaces the loading dialog with an error dialog; a null or blank message
     * becomes the unknown error text.
     */
    override fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?) {
        when (requestId) {
            FETCH_CATEGORIES_REQUEST_ID -> {
                dismissLoadingDialog(CATEGORIES_LOADING_DIALOG_TAG)
                var errorMessage = error?.localizedMessage ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
                if (errorMessage.isBlank()) {
                    errorMessage = applicationContext.resources.getString(R.string.cc_unknown_error_title)
                }
                val fragment = SimpleDialogFragment.newInstance(
                        applicationContext.resources.getString(R.string.cc_connected_car_title),
                        errorMessage,
                        false,
                        false)
                navigationController.showDialogFragment(fragment, FETCH_CATEGORIES_ERROR_DIALOG_TAG)
            }
        }
    }

    /**
     * Same as for categories: closes the loading dialog, then shows the driver chooser or the
     * no-drivers dialog based on the engine's list.
     */
    override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
        when (requestId) {
            FETCH_DRIVERS_REQUEST_ID -> {
                dismissLoadingDialog(DRIVERS_LOADING_DIALOG_TAG)
                if (DriversEngineImpl.getDrivers().isNotEmpty()) {
                    showChooseDriverBottomSheet()
                } else {
                    showNoDriversError()
                }
            }
        }
    }

    /**
     * A failed driver fetch is handled like a failed category fetch.
     */
    override fun onFetchDriversFailure(requestId: String, error: Throwable?) {
        when (requestId) {
            FETCH_DRIVERS_REQUEST_ID -> {
                dismissLoadingDialog(DRIVERS_LOADING_DIALOG_TAG)
                var errorMessage = error?.localizedMessage ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
                if (errorMessage.isBlank()) {
                    errorMessage = applicationContext.resources.getString(R.string.cc_unknown_error_title)
                }
                val fragment = SimpleDialogFragment.newInstance(
                        applicationContext.resources.getString(R.string.cc_connected_car_title),
                        errorMessage,
                        false,
                        false)
                navigationController.showDialogFragment(fragment, FETCH_DRIVERS_ERROR_DIALOG_TAG)
            }
        }
    }


    /**
     * Device information failures are ignored and the vehicle pin keeps its place.
     */
    override fun onFetchDeviceInformationFailure(deviceId: String, error: Throwable?) {
        // not handled
    }

    /**
     * Places the vehicle pin at the last known location read from DeviceInformationEngineImpl for
     * the reported device id.
     */
    override fun onFetchDeviceInformationSuccess(deviceId: String, deviceInformation: DeviceInformation) {
        // HEADER_MAP_VIEW_PRESENTER_KEY holds the same string as the key used at registration.
        val childPresenter = findChildPresenter(HEADER_MAP_VIEW_PRESENTER_KEY)
        val headerMapViewPresenter = childPresenter as? VehicleInfoMapViewPresenterImpl

        val lastKnownLocation = DeviceInformationEngineImpl.getLastKnownLocationForDeviceId(deviceId)
        if (lastKnownLocation != null && headerMapViewPresenter != null) {
            headerMapViewPresenter.setVehicleLocation(lastKnownLocation, true)
        }
    }

    /**
     * Refuel details arrive here; trip ids are compared ignoring case, and a null trip is ignored.
     */
    override fun onFetchRefuelEventSuccess(abonnementId: String, updatedTrip: Trip?) {
        updatedTrip?.let {
            if (this.abonnementId == abonnementId && tripId.equals(updatedTrip.id, true)) {
                updateAccordingToTripChange(updatedTrip)
            }
        }
    }

    override fun onFetchRefuelEventFailure(error: RetrofitError?) {
        // not handled
    }

    /**
     * Failures of code and event fetches are ignored; the rows keep showing what the trip had.
     */
    override fun onFetchTripDtcsFailure(abonnementId: String, tripId: String, error: RetrofitError?) {
    }

    override fun onFetchTripEventsFailure(abonnementId: String, tripId: String, error: RetrofitError?) {
    }

    /**
     * Refuel save success: the updated trip, or the current trip patched with the returned refuel
     * event, replaces the trip, and the refuel section takes the place of the add row.
     */
    override fun onUpdateTripRefuelEventSuccess(abonnementId: String, tripId: String, refuelEvent: RefuelEvent, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId) {
            if (this.tripId == tripId) {
                dismissLoadingIndicator()

                if (updatedTrip != null) {
                    updateAccordingToTripChange(updatedTrip)
                } else {
                    this.trip?.let {
                        val patchedTrip = TripEngineImpl.patchTrip(
                                it,
                                it.tagIds,
                                it.driverId,
                                it.note,
                                it.events,
                                it.dtcs,
                                refuelEvent)
                        this.trip = patchedTrip
                        updateAccordingToTripChange(patchedTrip)
                    }
                }
            }
        }
    }

    /**
     * The failure is matched against the loaded trip's id, so with no trip loaded nothing is
     * shown.
     */
    override fun onUpdateTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId) {
            if (tripId == this.trip?.id) {
                dismissLoadingIndicator()

                showErrorMessage(error)
            }
        }
    }

    /**
     * Refuel removal: the updated trip, or a patch without a refuel event, so the add row comes
     * back.
     */
    override fun onRemoveTripRefuelEventSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId) {
            if (this.tripId == tripId) {
                dismissLoadingIndicator()

                if (updatedTrip != null) {
                    updateAccordingToTripChange(updatedTrip)
                } else {
                    this.trip?.let {
                        val patchedTrip = TripEngineImpl.patchTrip(
                                it,
                                it.tagIds,
                                it.driverId,
                                it.note,
                                it.events,
                                it.dtcs,
                                null)
                        this.trip = patchedTrip
                        updateAccordingToTripChange(patchedTrip)
                    }
                }
            }
        }
    }

    override fun onRemoveTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId) {
            if (tripId == this.trip?.id) {
                dismissLoadingIndicator()

                showErrorMessage(error)
            }
        }
    }


    /**
     * Timer task that measures how long the car has been parked since tripEndTimestamp; it runs on
     * the Timer's background thread and reaches the presenter through a WeakReference.
     */
    class ParkingTimerTask internal constructor(
            private val tripEndTimestamp: Date,
            val presenter: WeakReference<TripDetailsViewPresenterImpl>) : TimerTask() {

        override fun run() {
            val now = Date()
            // Before the end time, as with an end timestamp in the future, parkingTimeAfter is
            // cleared and the row shows ---.
            if (now.after(tripEndTimestamp)) {
                presenter.get()?.parkingTimeAfter = now.time - tripEndTimestamp.time
            } else {
                presenter.get()?.parkingTimeAfter = null
            }

            // Runnable that refreshes the parking row; it does nothing once the presenter has been
            // collected.
            val updateParkingTimeViewRunnable = Runnable { presenter.get()?.updateParkingTimeView() }

            // the view may only be updated on the main thread
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // A Handler on the main looper queues the update, since Timer threads have no
                // looper of their own.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(updateParkingTimeViewRunnable)
            } else {
                updateParkingTimeViewRunnable.run()
            }
        }
    }


    /**
     * Positive button of the delete confirmation: records the deletion, shows a modal loading
     * dialog and deletes the trip captured at tap time.
     */
    inner class DeleteTripListener(private val trip: Trip) : WarningDialogFragment.PositiveButtonClickListener {

        /**
         * Gives access to the enclosing presenter.
         */
        val presenter: TripDetailsViewPresenterImpl
            get() = this@TripDetailsViewPresenterImpl

        override fun onPositiveButtonClick() {
            mAnalyticsHelper.trackEventTripDetailDeleteTrip()

            showLoadingDialog(applicationContext.resources.getString(R.string.smartconnect__trip_detail_delete_loading_message), LOADING_DIALOG_TAG)

            // The outcome is handled by this anonymous callback rather than by the registered trip
            // callbacks.
            TripEngineImpl.deleteTrip(abonnementId, trip.id, object : DeleteTripCallback {
                // On success the loading dialog is dismissed here and nothing else.
                override fun onDeleteTripSuccess(abonnementId: String, tripId: String) {
                    dismissLoadingDialog(LOADING_DIALOG_TAG)
                }

                // On failure the loading dialog closes and the error text, or the unknown error
                // text, is shown.
                override fun onDeleteTripFailure(abonnementId: String, tripId: String, error: RetrofitError?) {
                    dismissLoadingDialog(LOADING_DIALOG_TAG)
                    showErrorMessage(error)
                }
            })
        }
    }
}
