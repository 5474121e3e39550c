package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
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
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.EndlessScrollListener
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.MapViewMode
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback
import java.lang.ref.WeakReference
import java.util.ArrayList
import javax.inject.Inject
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.views.recyclerviewutils.StickyHeaderItemDecoration
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Date
import kotlin.math.roundToInt
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.ActionSheetItem
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.BottomSheetChooserViewController
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import retrofit.RetrofitError
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.DriversFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog.NoDataMessageDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListFragment
import at.talvenex.subappconnectedcar.backend.trip.FetchTripsCallback
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.SectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.TripLogFilterTripsFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.TripItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare.TripLogShareTripsFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCFragment
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.backend.trip.TripDeletedEvent
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.LoadMoreProgressView
import com.squareup.otto.Subscribe
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import androidx.viewpager.widget.ViewPager
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

/**
 * The presenter registers itself with the bus and with TripEngineImpl, CategoryEngineImpl,
 * DriversEngineImpl and DeviceInformationEngineImpl, so its callback overrides receive results for
 * requests it started and for requests made elsewhere. Most success and failure handlers first
 * compare the abonnement id with the current vehicle's, and the fetch failures for events, DTCs,
 * drivers, categories, refuel events and personal zones leave the screen unchanged.
 */
class TripLogViewPresenterImpl: GenericViewPresenter<TripLogView>(),
        TripLogViewPresenter,
        StackViewDelegate,
        StackViewDataSource,
        FetchTripEventsCallback,
        FetchTripDtcsCallback,
        DriversEngine.FetchDriversCallback,
        DriversEngine.EditDriverCallback,
        FetchCategoriesCallback,
        FetchRefuelEventCallback,
        PersonalZonesEngine.FetchPersonalZonesCallback,
        SetTripCategoryCallback,
        RemoveTripCategoryCallback,
        CategoriesChangedListener,
        RecentCategoriesChangedListener,
        SetTripDriverCallback,
        RemoveTripDriverCallback,
        SetTripNoteCallback,
        RemoveTripNoteCallback,
        DeviceInformationEngine.FetchVehicleStateCallback,
        SetTripRefuelEventCallback,
        RemoveTripRefuelEventCallback {
    /**
     * The sSavedInstanceState* keys hold the same strings as the ARG_SAVED_STATE__* keys, and
     * setupData(Bundle) reads them back through string literals, so onSave and the restore path
     * only match while all three spellings stay identical.
     */
    companion object {

        private const val ARG_SAVED_STATE__IS_LOADING_MORE_TRIPS_BOOL = "ARG_SAVED_STATE__IS_LOADING_MORE_TRIPS_BOOL"
        private const val ARG_SAVED_STATE__IS_LOADING_TRIPS_BOOL = "ARG_SAVED_STATE__IS_LOADING_TRIPS_BOOL"
        private const val ARG_SAVED_STATE__METRIC_SWITCH_OPTION_STRING = "ARG_SAVED_STATE__METRIC_SWITCH_OPTION_STRING"
        private const val ARG_SAVED_STATE__MORE_TRIPS_AVAILABLE_BOOL = "ARG_SAVED_STATE__MORE_TRIPS_AVAILABLE_BOOL"
        private const val ARG_SAVED_STATE__SELECTED_TRIP_OBJECT = "ARG_SAVED_STATE__SELECTED_TRIP_OBJECT"
        private const val ARG_SAVED_STATE__TOTAL_TRIPS_COUNT_INT = "ARG_SAVED_STATE__TOTAL_TRIPS_COUNT_INT"
        private const val ARG_SAVED_STATE__TRIP_FILTER_OBJECT = "ARG_SAVED_STATE__TRIP_FILTER_OBJECT"
        private const val TRIP_RECENT_TAGS_COUNT = 2
        private const val INITIAL_AMOUNT_VALUE = 20
        private const val INITIAL_LITER_VALUE = 20
        private const val TRIP_ITEMS_PER_PAGE = 20

        /**
         * The swipe code and setupSwipeActionsForTrips build and compare these identifiers as
         * string literals, so a renamed value here must also be changed there or the More and
         * driver actions will no longer be recognised.
         */
        private const val IDENTIFIER_SWIPE_ACTION_SELECT_DRIVER = "IDENTIFIER_SWIPE_ACTION_SELECT_DRIVER"
        private const val IDENTIFIER_SWIPE_ACTION_REFUEL = "IDENTIFIER_SWIPE_ACTION_REFUEL"
        private const val IDENTIFIER_SWIPE_ACTION_MORE = "IDENTIFIER_SWIPE_ACTION_MORE"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        private const val sTripLogViewPresenterImplAddRefuelEventDialogTag = "sTripLogViewPresenterImplAddRefuelEventDialogTag"
        private const val sTripLogViewPresenterImplQuickFeatureSwitchDialogTag = "sTripLogViewPresenterImplQuickFeatureSwitchDialogTag"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG"
        /**
         * Request ids mark fetches started by this presenter; the one-off callbacks in
         * handleCategoriesUpdateAndShowBottomSheet and handleDriversUpdateAndShowBottomSheet
         * ignore any result carrying a different id, so fetches started elsewhere cannot close
         * their loading dialogs or open a sheet.
         */
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_AND_SHOW_SELECTION_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_AND_SHOW_SELECTION_REQUEST_ID"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"

        // Item view types of the trip list: collapsed and expanded trip rows
        private const val DEFAULT_ITEM_VIEW = 0
        private const val EXPANDED_ITEM_VIEW = 1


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
        /**
         * Passed to InitialScreenPresenterImpl.setUrl when the first-run trip log screen is shown.
         */
        private const val sInitialScreenTripLogFile = "trips.html"

        /**
         * These repeat the values of the TRIP_LOG_VIEW_PRESENTER_IMPL_* tags above; the driver
         * flow shows dialogs under these names while onChooseDriverFromBottomSheet dismisses by
         * the other name, so a dialog is only found while both strings are identical.
         */
        private const val sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"

        private const val TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_AND_SHOW_SELECTION_REQUEST_ID"
        private const val sTRIPLOGVIEWPRESENTERIMPLSELECTDRIVERDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        private const val sTRIPLOGVIEWPRESENTERIMPLNODRIVERSDIALOGTAG: String = "TRIP_LOG_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG"
        private const val TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSERRORDIALOGTAG: String = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG"
        private const val TRIPLOGVIEWPRESENTERIMPLSELECTCATEGORYDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
        private const val TRIPLOGVIEWPRESENTERIMPLNOCATEGORIESDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG"
        /**
         * Tags under which the trip detail and DTC pages are pushed as content fragments.
         */
        private const val FRAGMENT_TAG_TRIP_DETAILS = "TRIP_DETAILS_FRAGMENT_TAG"
        private const val FRAGMENT_TAG_DTC = "DTC_FRAGMENT_TAG"
        /**
         * Page size for trip requests. A returned page shorter than this ends paging: with 20
         * requested and 13 returned, mMoreTripsAvailable becomes false and endless scrolling stops
         * asking.
         */
        private const val TRIPS_PER_PAGE = 20
    }



    /**
     * Day sections backing the list. The adapter's section index is the index in this list, it is
     * sorted newest day first after each setupTripSections, and each section's swipeActions are
     * keyed by the trip's index inside that section.
     */
    val mTripSections: ArrayList<TripSection> = arrayListOf()

    /**
     * Count of trips loaded so far, used as the offset of the next page. A fresh load resets it,
     * and each merge adds only the new page's trips, so after two full pages it is 40 and the next
     * request starts at 40.
     */
    private var mTotalTripsCount = 0

    /**
     * Created in onViewCreated; every use is null-safe because delegates and callbacks can run
     * before the view exists.
     */
    internal var mAdapter: GenericRecyclerViewAdapter? = null

    /**
     * An all-null filter means unfiltered. updateFilterStateView and showNoTripsErrorView treat
     * any non-null field as active, every trip request sends it, and
     * setupDataAccordingToTripChange reapplies its tag ids when a trip changes.
     */
    private var mTripFilter: TripFilter = TripFilter(null, null, null)

    /**
     * Option ids in chooser order; a chooser position indexes this list, while
     * mSelectedMetricFeature stores the id found there.
     */
    private val mAvailableMetricOptions = MetricSwitchFeature.getMetricSwitchFeatures()

    /**
     * Held weakly so this presenter does not keep the delegate alive.
     */
    internal var mVehicleSwitchDelegate: WeakReference<VehicleSwitchDelegate>? = null

    /**
     * Null means no vehicle; setupData derives mCurrentVehicle, its location and cached trips from
     * this id.
     */
    private var mCurrentVehicleId: Int? = null

    /**
     * True from requestTrips until that request's callback. It blocks loadMoreTrips through
     * shouldLoadMore, and when restored as true onViewCreated starts a fresh first-page request.
     */
    private var mIsLoadingTrips = false

    /**
     * Drives the footer through shouldShowFooterView and stops showLoading from also showing the
     * top indicator during a page fetch.
     */
    private var mIsLoadingMoreTrips: Boolean = false

    /**
     * Becomes false after a short page or any failed fetch and is recomputed by the next
     * successful fetch; while false, endless scrolling requests nothing.
     */
    private var mMoreTripsAvailable: Boolean = true

    /**
     * Holds an option id taken from mAvailableMetricOptions, not a chooser position; onSave stores
     * it as a string and restore falls back to 0 when the string does not parse.
     */
    private var mSelectedMetricFeature = 0


    // Selected Trip
    internal var mSelectedTrip: Trip? = null

    // Ids whose missing category or driver has already been requested once
    private val mRequestedMissingTagIds = HashSet<String>()
    private val mRequestedMissingDriverIds = HashSet<String>()

    /**
     * Called when the fuel sheet confirms. Nothing is sent when the vehicle has no abonnement or
     * the trip id no longer appears in mTripSections; otherwise the loading indicator stays on
     * until onUpdateTripRefuelEventSuccess or onUpdateTripRefuelEventFailure turns it off.
     */
    private val mAddRefuelButtonListener = object: FuelActionSheet.OnAddFuelClickListener {
        override fun onAddFuelActionItem(tripIdentifier: String, liters: Double, euro: Double) {
            val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId
            if(abonnementId != null) {
                val indexPair = findTripIndexPair(tripIdentifier)
                val draggedTrip = if(indexPair != null) getTrip(indexPair.first, indexPair.second) else null
                if(draggedTrip != null) {
                    view?.setShowLoadingIndicator(true, false)
                    // Litres come first and the price second, matching the order the sheet reports
                    // them in.
                    val refuelEventPostData = RefuelEventPostData(liters, euro)
                    TripEngineImpl.setTripRefuelEvent(abonnementId, draggedTrip.id, refuelEventPostData)
                    mAnalyticsHelper.trackEventTripLogSelecteRefuel()
                }
            }
        }
    }

    /**
     * Looked up once from AnalyticsManager and cast to the interface; every tracking call in this
     * presenter goes through this instance.
     */
    val mAnalyticsHelper: ConnectedCarAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    /**
     * Resolved by setupData from the cached user; its connectedCar.abonnementId keys every trip
     * request and is the value the callback overrides compare against.
     */
    internal var mCurrentVehicle: GsonUserResponse.Vehicle? = null

    /**
     * Last known location read from DeviceInformationEngineImpl's cache; when null, updateMapView
     * moves the map to the current location instead.
     */
    internal var mVehicleLocation: Location? = null

    /**
     * Created by setupChildMapView; the onStart to onLowMemory overrides forward to it, and
     * updateMapView feeds it routes and locations.
     */
    internal var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl? = null

    private var vehicleViewPresenterImpl: VehicleViewPresenterImpl? = null

    private var mInitialScreenPresenter: InitialScreenPresenterImpl? = null

    private val vehicleViewDelegate = TripLogVehicleViewDelegate(this)

    /**
     * onLoadMore reports whether a page request was started; the fetch callbacks call setLoading
     * with the cleared loading flag when the page arrives or fails.
     */
    private val mEndlessScrollingListener: EndlessScrollListener = object : EndlessScrollListener() {
        override fun onLoadMore() : Boolean {
            return loadMoreTrips()
        }
    }

    /**
     * The chooser rows were built from mAvailableMetricOptions in the same order, so position 1
     * maps back to mAvailableMetricOptions[1]. The whole list is rebound because section subtitles
     * and row values all use the selected metric.
     */
    private val mMetricSwitchSelectionListener = object: BottomSheetChooserDialogFragment.ItemListener {
        override fun onChooseItem(position: Int) {
            mAnalyticsHelper.trackEventTripLogMetricSwitcherSelection(MetricSwitchFeature.getMetricSwitchOptionTitle(position))
            mSelectedMetricFeature = mAvailableMetricOptions[position]
            updateQuickFeatureSwitchView()
            updateTripsView()
        }
    }

    /**
     * Sticky headers reuse onCreateSectionView and onSectionViewCreated, so a pinned header looks
     * the same as the section header in the list; adapter positions are translated to section
     * indices first.
     */
    private val mStickyHeadersDelegate = object : StickyHeaderItemDecoration.Delegate {

        override fun createStickyHeaderView(parent: ViewGroup) : View {
            return onCreateSectionView(parent)
        }

        override fun updateSectionHeaderView(header: View, adapterPosition: Int) {
            val position = mAdapter?.getSectionIndex(adapterPosition)
            if(position != null) {
                onSectionViewCreated(header, position)
            }
        }

        override fun isStickyHeader(adapterPosition: Int): Boolean {
            val itemViewType = mAdapter?.getItemViewType(adapterPosition)
            return itemViewType == StackViewDelegate.VIEW_TYPE_SECTION
        }

        // Both decorations ask the view for the current swipe offset and whether animation is
        // allowed, so headers and dividers follow a row while it is being swiped.
        override  fun getSwipeTranslation(): Float {
            return view.getSwipeTranslation()
        }


        override fun shouldShowSwipeAnimation(): Boolean {
            return view.shouldAllowAnimation()
        }
    }

    /**
     * Dividers are drawn only under collapsed rows; the expanded row of the selected trip gets
     * none.
     */
    private val mDividerItemDecorationDelegate = object : TripLogDividerItemDecoration.Delegate {
        override fun shouldShowDivider(adapterPosition: Int): Boolean {
            return mAdapter?.getItemViewType(adapterPosition) == DEFAULT_ITEM_VIEW
        }

        override fun isLastItemOfSection(adapterPosition: Int) : Boolean {
            // Maps an adapter position to (section, trip). In a section of three trips the pair
            // (s, 2) is the last one, because 3 - 1 == 2.
            val indexPair = mAdapter?.getItemIndexPair(adapterPosition)
            return if(indexPair != null) {
                val section = mTripSections[indexPair.first]
                return (section.trips.size - 1 == indexPair.second)
            } else {
                false
            }
        }

        override fun getSwipeTranslation(): Float {
            return view.getSwipeTranslation()
        }

        override fun shouldShowSwipeAnimation(): Boolean {
            return view.shouldAllowAnimation()
        }
    }

    private val mGestureListener = TripLogGestureListener(this)

    /**
     * Only collapsed rows can be swiped. A swipe from the left offers the category actions stored
     * in the row's TripSection.swipeActions; a swipe from the right offers the two fixed driver
     * and refuel actions.
     */
    private val mSwipeTouchHelperDelegate: SwipeTouchHelperCallback.Delegate = object: SwipeTouchHelperCallback.Delegate {

        // Sizes come from dimension resources, so action width and text size follow the device's
        // density.
        override fun getActionItemWidth() : Float {
            return mApplicationContext.resources.getDimension(R.dimen.smartconnect__swipe_action_width)
        }

        override fun getActionItemTextSize(): Float {
            return mApplicationContext.resources.getDimensionPixelSize(R.dimen.smartconnect__text_size_small).toFloat()
        }

        override fun canSwipeItem(position: Int, swipeDirection: Int) : Boolean {
            return mAdapter?.getItemViewType(position) == DEFAULT_ITEM_VIEW
        }

        // While a row is being dragged the view's other swipe components are disabled, and they
        // are enabled again for every other state.
        override fun onSwipeStateChanged(state: Int) {
            val isSwiping = (state == SwipeTouchHelperCallback.Delegate.SWIPE_STATE_MOVING)
            view?.setSwipeComponentsEnabled(!isSwiping)

        }

        // A direction other than SWIPE_FROM_LEFT or SWIPE_FROM_RIGHT gets an empty list.
        override fun getActionItems(position: Int, swipeDirection: Int) : ArrayList<SwipeActionItem> {
            // only left side swipe shows actions for assigning categories
            if(swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_LEFT) {
                // Looks up the list prepared by setupSwipeActionsForTrips for this trip index; it
                // holds up to two category actions followed by More.
                val indexPair = mAdapter?.getItemIndexPair(position)
                if (indexPair != null) {
                    val tags = getTripTags(indexPair.first, indexPair.second)
                    if(tags != null) {
                        // When there are no tags, execution falls past the SWIPE_FROM_RIGHT branch and ends
                        // with an empty list.
                        return tags
                    }
                }
            }

            if(swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT) {
                val list = arrayListOf<SwipeActionItem>()

                val selectDriverColor = ContextCompat.getColor(mApplicationContext, R.color.sunflower)

                // onActionItemClick relies on this order: index 0 is the driver action and index 1
                // the refuel action.
                val actionItem1 = SwipeActionItem("IDENTIFIER_SWIPE_ACTION_SELECT_DRIVER", R.drawable.smartconnect__triplog_add_driver_icon, selectDriverColor)
                actionItem1.iconColor = Color.BLACK
                list.add(actionItem1)

                val actionItem2 = SwipeActionItem("IDENTIFIER_SWIPE_ACTION_REFUEL", R.drawable.smartconnect__triplog_add_refuel_event_icon, selectDriverColor)
                actionItem2.iconColor = Color.BLACK
                list.add(actionItem2)

                return list
            }

            return arrayListOf()
        }

        override fun onActionItemClick(position: Int, index: Int, swipeDirection: Int) {
            // The row is rebound before the action is handled.
            mAdapter?.notifyItemChanged(position)

            if(swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_LEFT) {
                val indexPair = mAdapter?.getItemIndexPair(position)
                val trip = if(indexPair != null) getTrip(indexPair.first, indexPair.second) else null
                // The tapped index is resolved against the same stored list that was drawn; an
                // index outside it produces null and the tap does nothing.
                val identifier = if(indexPair != null) {
                    getTripTags(indexPair.first, indexPair.second)?.let {
                        if (index >= 0 && index < it.size) {
                            it[index].identifier
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // Nothing is assigned unless the vehicle has an abonnement, the trip still exists
                // at that position and the index resolved to an identifier.
                val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId

                if(abonnementId != null && trip != null && identifier != null) {
                    // More opens the full category chooser; any other identifier is a category id
                    // and is assigned at once.
                    if(identifier == "IDENTIFIER_SWIPE_ACTION_MORE") {
                        handleCategoriesUpdateAndShowBottomSheet(trip.id)
                    } else {
                        setTripCategory(abonnementId, trip.id, identifier)
                        mAnalyticsHelper.trackEventTripLogSelectCategoryFromSwipe()
                    }
                }
            }

            if(swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT) {
                // Index 0 opens driver selection, fetching drivers first if they have never been
                // loaded.
                if(index == 0) {
                    mAnalyticsHelper.trackEventTripLogSelectDriverFromSwipe()
                    val indexPair = mAdapter?.getItemIndexPair(position)
                    val tripId = if (indexPair != null) getTrip(
                        indexPair.first,
                        indexPair.second
                    )?.id else null

                    if (tripId != null) {
                        handleDriversUpdateAndShowBottomSheet(tripId)
                    }
                }

                // Index 1 opens the fuel sheet for the trip at this position.
                if(index == 1) {

                    val indexPair = mAdapter?.getItemIndexPair(position)
                    val trip = if (indexPair != null) getTrip(
                        indexPair.first,
                        indexPair.second
                    ) else null

                    if (trip != null) {

                        mAnalyticsHelper.trackEventTripLogSelectRefuelFromSwipe()

                        // without an existing refuel event the sheet opens with preset values
                        trip.refuelEvent?.let {
                            showFuelActionSheet(trip.id, it.litres, it.mPriceTotal)
                        } ?: showFuelActionSheet(trip.id, 20.0, 20.0)

                    }
                }
            }
        }

        // Only the swipe direction is tracked here; the chosen action is tracked in
        // onActionItemClick.
        override fun onSwiped(swipeDirection: Int) {
            // Only SWIPE_FROM_RIGHT is tracked as a right swipe; every other direction counts as a
            // left swipe.
            if(swipeDirection == SwipeTouchHelperCallback.Delegate.SWIPE_FROM_RIGHT) {
                mAnalyticsHelper.trackEventTripLogRightSwipe()
            } else {
                mAnalyticsHelper.trackEventTripLogLeftSwipe()
            }
        }

        // Action icons are scaled to 40 percent of the size the swipe helper works with.
        override fun getActionIconScaleRatio(): Float {
            return .4f
        }
    }


    /**
     * The row actions that onItemViewCreated binds, mapped onto this presenter's own sheets and
     * navigation.
     */
    private val mViewInterface = object {
        // The list is bound again too: the selected trip's row is the expanded one (getItemViewType).
        fun clearTripSelection() { updateMapView(); mAdapter?.notifyDataSetChanged() }
        // The selection itself has already been set on mSelectedTrip by the row's click handler
        // before either of these runs.
        fun setListTripSelected(trip: Trip) { updateMapView(); mAdapter?.notifyDataSetChanged() }
        // The overloads that take a category id, driver id or note behave like their trip-only
        // forms; each sheet starts from the trip id alone.
        fun showEditCategoryPage(categoryId: String, trip: Trip) = handleCategoriesUpdateAndShowBottomSheet(trip.id)
        fun showEditCategoryPage(trip: Trip) = handleCategoriesUpdateAndShowBottomSheet(trip.id)
        fun showEditDriverPage(driverId: String, trip: Trip) = handleDriversUpdateAndShowBottomSheet(trip.id)
        fun showEditDriverPage(trip: Trip) = handleDriversUpdateAndShowBottomSheet(trip.id)
        // showFuelActionSheet returns without a sheet when either stored value is null, so a
        // refuel event lacking litres or price opens nothing.
        fun showEditFuelPage(refuelEvent: RefuelEvent, trip: Trip) = showFuelActionSheet(trip.id, refuelEvent.litres, refuelEvent.mPriceTotal)
        // Without a refuel event the sheet opens preset to 20 litres and 20 for the price.
        fun showEditFuelPage(trip: Trip) = showFuelActionSheet(trip.id, 20.0, 20.0)
        fun showEditNotePage(note: Note, trip: Trip) = showEditNotePage(trip)
        // The note page gets the trip id and current text; a saved note comes back as
        // SetTripNoteEvent through onSaveNote.
        fun showEditNotePage(trip: Trip) {
            mNavigationController.setContentFragment(ContentFragmentInfoImpl("sNoteFragmentTag",
                    NoteFragment.NoteControllerDelegate(trip.id, trip.note?.text, "TripLog"), true,
                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp))
        }
        fun showTripDetailPage(trip: Trip) = navigateToTripDetails(trip)
        fun showDtcDetailPage(dtc: DTC) = navigateToDTC(dtc)
    }

    /** Keeps one trip row selected: selecting a row deselects the one selected before. */
    private val mViewTracker = object {
        // Tracks the last clicked row view so only one row keeps the selected state.
        private var selectedView: View? = null
        // A different view is deselected first, while a repeat click on the same view leaves it
        // selected so the click handler can read isSelected and toggle. Tapping A then B clears A;
        // tapping A twice keeps A selected for the handler.
        fun itemSelected(view: View) {
            if (selectedView !== view) selectedView?.isSelected = false
            selectedView = view
        }
    }

    /**
     * Sets the selection to the given trip and redraws the map; it never clears the selection.
     */
    private fun toggleTripSelection(trip: Trip, section: Int, item: Int) {
        mSelectedTrip = trip
        updateMapView()
    }

    /**
     * Injected in init, so it is available as soon as construction finishes.
     */
    @Inject
    lateinit var mApplicationContext: Context


    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * The field initializers above touch the injected fields only inside function bodies, so
     * injecting here is early enough for every use.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
    }


    /**
     * Registers for events, reattaches listeners to restored dialogs, builds the list and child
     * presenters, then either restores saved state or loads fresh data; the first-run screen is
     * checked last so it is shown above the content.
     */
    override fun onViewCreated(view: TripLogView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Register presenter for events
        BusProvider.sApplicationBus.register(this)
        // Each registration here has a matching unregister in onDestroyView.
        TripEngineImpl.register(this)
        CategoryEngineImpl.register(this)
        DriversEngineImpl.register(this)
        DeviceInformationEngineImpl.register(this)

        // Get dialog fragments
        val chooserDialogFragment = mNavigationController.getDialogFragment(sTripLogViewPresenterImplQuickFeatureSwitchDialogTag)
        val bottomSheet = chooserDialogFragment as? BottomSheetChooserDialogFragment
        bottomSheet?.setItemListener(mMetricSwitchSelectionListener)
        val addRefuelEventDialogFragment = mNavigationController.getDialogFragment(sTripLogViewPresenterImplAddRefuelEventDialogTag)
        val addRefuelEventSheetView = addRefuelEventDialogFragment as? FuelActionSheet
        addRefuelEventSheetView?.setOnAddFuelClickListener(mAddRefuelButtonListener)

        // Setup view
        view.addRecyclerViewScrollingListener(mEndlessScrollingListener)
        view.setSwipeTouchHelperDelegate(mSwipeTouchHelperDelegate)
        view.addItemDecoration(StickyHeaderItemDecoration(mStickyHeadersDelegate))
        // The divider drawable resource must exist; the non-null assertion throws if it is
        // missing.
        view.addItemDecoration(TripLogDividerItemDecoration(ContextCompat.getDrawable(mApplicationContext, R.drawable.connectedcar__triplog_item_divider)!!, mDividerItemDecorationDelegate, mApplicationContext))
        mAdapter = GenericRecyclerViewAdapter()
        // The adapter reads sections, rows and view types from this presenter; the same call is
        // what reloadTripsAdapter uses to rebind everything.
        mAdapter?.updateDelegateAndNotifyDataSetChanged(this)
        mAdapter?.let { view.setAdapter(it) }
        // Created with whatever vehicle is known at this point, which is null until setVehicleId
        // has run; setupData passes the resolved vehicle later.
        vehicleViewPresenterImpl = VehicleViewPresenterImpl(mCurrentVehicle)
        vehicleViewPresenterImpl?.setVehicleViewDelegate(vehicleViewDelegate)
        registerChildViewPresenter("javaClass", vehicleViewPresenterImpl!!)
        val vehicleView: VehicleView = view.getVehicleView()
        vehicleView.presenter = vehicleViewPresenterImpl
        // The vehicle view presenter restores from the same saved state as this presenter.
        vehicleViewPresenterImpl?.onViewCreated(vehicleView, savedInstanceState)

        // savedInstanceState is 'null' when the view is created for the first time
        if (savedInstanceState != null) {
            setupData(savedInstanceState)
            setupChildMapView(savedInstanceState)
            updateView()
            // A load still running at save time is restarted as a fresh first page. That request
            // sets mIsLoadingTrips, so the load-more check below then skips; when no load was
            // running and more trips remain, the next page is requested from mTotalTripsCount.
            if (mIsLoadingTrips) {
                requestTripLog(0, true)
            }
            if (shouldLoadMore()) {
                loadMoreTrips()
            }
        } else {
            // First creation shows cached trips at once and then requests fresh data from the
            // network.
            setupData()
            setupChildMapView(null)
            updateView()
            requestData()
        }
        checkIfInitialViewShouldBeShown()
    }

    /**
     * The first-run screen appears until Done stores the flag in CategoryEngineImpl. Retry
     * requests the first page without clearing, and requestTrips switches this screen to loading,
     * no data or proceed as results arrive.
     */
    private fun checkIfInitialViewShouldBeShown() {
        if (!CategoryEngineImpl.getDidShowInitialScreenTripLog()) {
            mInitialScreenPresenter = InitialScreenPresenterImpl()
            val initialScreenView = view.getInitialScreenView()
            initialScreenView?.presenter = mInitialScreenPresenter
            initialScreenView?.setDelegate(object : InitialScreenView.InitialScreenViewDelegate {
                override fun onRetryPressed() {
                    requestTripLog(0, false)
                }

                override fun onDonePressed() {
                    CategoryEngineImpl.setDidShowInitialScreenTripLog(true)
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
            // The route takes the selected trip's category color, or the default hex color when
            // the trip is untagged or its category is not cached.
            val category: Category? = selectedTrip.getTagId()?.let { CategoryEngineImpl.getCategory(it) }
            val tagColor = if (category != null) category.color else defaultColor
            val events: List<TripEvent> = selectedTrip.events ?: ArrayList()
            val eventsMarkers: List<MarkerOptions> = TripHelper.getEventsMarkers(events, mApplicationContext)
            val tripMarkers: List<MarkerOptions> = TripHelper.getMarkerOptionsForTrip(selectedTrip, mApplicationContext, MapViewMode.LARGE_MAP_VIEW)
            val dtcsMarkers: List<MarkerOptions> = TripHelper.getDTCsMarkers(selectedTrip, mApplicationContext)
            // If the selected trip has no route polyline this let yields null, so the elvis branch
            // below runs and the map shows the vehicle location instead.
            selectedTrip.routePolyline?.let { routePolyline ->
                vehicleInfoMapViewPresenter = VehicleInfoMapViewPresenterImpl(
                        routePolyline, tagColor, tripMarkers, eventsMarkers, dtcsMarkers, mVehicleLocation, true
                )
            }
        } ?: mVehicleLocation?.let {
            vehicleInfoMapViewPresenter = VehicleInfoMapViewPresenterImpl(it, false)
        }
        // With neither a route nor a location, the map view still gets an empty presenter.
        if (vehicleInfoMapViewPresenter == null)
            vehicleInfoMapViewPresenter = VehicleInfoMapViewPresenterImpl()
        VehicleInfoMapViewPresenterImpl()

        // The map presenter is registered as a child and wired to the header fragment view before
        // onViewCreated is called on it.
        registerChildViewPresenter("javaClass", vehicleInfoMapViewPresenter!!)
        val fragmentView: VehicleInfoMapView = view.getVehicleInfoMapView()
        fragmentView.mPresenter = vehicleInfoMapViewPresenter

        // The detector sees every touch on the overlay, and its result decides whether the event
        // is consumed.
        val gestureDetector = GestureDetector(mApplicationContext, mGestureListener)

        // Single-element arrays let the anonymous touch listener update these values across
        // events.
        val y1Value = floatArrayOf(0f)
        val y2Value = floatArrayOf(0f)

        // Dragging down on the map overlay opens the full screen map
        fragmentView.setMapViewOverlayTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The y axis grows downward, so a lower up or cancel position than the down
                // position is a downward drag: pressing at y 100 and releasing at 180 opens the
                // full screen map, and any downward movement counts.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    y1Value[0] = event.y
                }
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    y2Value[0] = event.y

                    if (y1Value[0] < y2Value[0]) {
                        vehicleInfoMapViewPresenter?.switchToFullScreenMapFragment()
                        mAnalyticsHelper.trackPageTripLogMap()
                    }
                }
                return gestureDetector.onTouchEvent(event)
            }
        })
        // The header map runs in its small mode; switchToFullScreenMapFragment above is what
        // leaves it.
        vehicleInfoMapViewPresenter?.onViewCreated(fragmentView, savedInstanceState)
        vehicleInfoMapViewPresenter?.setIsFullMap(false)
    }

    /**
     * Trip sections are not saved; restore rebuilds them from TripEngineImpl's cache. The metric
     * id is stored as a string and the selected trip as a serialized copy.
     */
    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        outState.putSerializable(sSavedInstanceStateTripFilterObject, mTripFilter)
        outState.putString(sSavedInstanceStateMetricSwitchOptionString, mSelectedMetricFeature.toString())
        outState.putInt(sSavedInstanceStateTotalTripsCountInt, mTotalTripsCount)
        outState.putBoolean(sSavedInstanceStateMoreTripsAvailableBool, mMoreTripsAvailable)
        outState.putBoolean(sSavedInstanceStateIsLoadingTripsBool, mIsLoadingTrips)
        outState.putBoolean(sSavedInstanceStateIsLoadingMoreTripsBool, mIsLoadingMoreTrips)
        outState.putSerializable(sSavedInstanceStateSelectedTripObject, mSelectedTrip)
    }


    /* ====================================================================================== */
    /*  Overrides                                                                             */
    /*  -> GenericViewPresenter<V : View?>                                                    */
    /* ====================================================================================== */

    override fun onDestroyView(view: TripLogView) {
        // Unregisters everything registered in onViewCreated. The one-off callbacks from the
        // category and driver flows are not covered here; they unregister themselves when their
        // matching result arrives.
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
            // Without a vehicle, selection, filter and sections are cleared even when no view
            // exists, and no request is made.
            mSelectedTrip = null
            /* reset filter */
            invalidateFilter()
            /* set data to default */
            setupData()
            /* update displayed view, if available */
            if (view != null) {
                updateView()
            }
            /* abort */
            return
        }
        /* check if no vehicle id is set yet or the two vehicle ids are different */
        if (mCurrentVehicleId == null || vehicleId != mCurrentVehicleId) {
            /* overwrite current vehicle id */
            mCurrentVehicleId = vehicleId
            // Calling again with the same id does nothing. A new id drops the selection of the old
            // vehicle's trips; without a view only the id changes, and onViewCreated later loads
            // data for it.
            mSelectedTrip = null
            /* check if view is available */
            if (view != null) {
                /* the view is available, reset filter and update view contents */
                invalidateFilter()
                // The filter is reset before requestData, so the new vehicle's first page is
                // unfiltered, and setupData runs before updateView so the view shows that
                // vehicle's cached trips while the request runs.
                setupData()
                updateView()
                requestData()
            }
        }
    }


    /* ---------------------------------------------------------------------------------------- */

    override fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {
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
        // Refreshing reloads the first page, clearing existing sections on success, and also
        // re-reads the location and asks for the vehicle state.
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
        // Finds the chooser position of the current option id and falls back to position 0 when
        // the id is not in the list. With options [a, b, c] and b selected, row 1 is preselected.
        for (index in mAvailableMetricOptions.indices) {
            if (mSelectedMetricFeature == mAvailableMetricOptions[index]) {
                selectedIndex = index
                break
            }
        }
        /* define list of available options */
        val afsActionSheetItems = arrayListOf<ActionSheetItem>()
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
        bundle.putSerializable("ARG_KEY__ACTION_SHEET_ITEMS",
                afsActionSheetItems)
        bundle.putInt("ARG_KEY__SELECTED_ITEM_POSITION", selectedIndex)
        /* create fragment dialog */
        val tag = BottomSheetChooserViewController::class.java.name
        val bottomSheetChooserDialogFragment =
                BottomSheetChooserDialogFragment.newInstance(tag, bundle)
        // The listener is set directly here; if the dialog is later recreated, onViewCreated finds
        // it under the same tag string and sets it again.
        bottomSheetChooserDialogFragment.itemListener = mMetricSwitchSelectionListener
        /* show options pop up */
        mNavigationController.showDialogFragment(
                bottomSheetChooserDialogFragment,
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
                // Only the cached last known location is read here; requestVehicleLocation and the
                // device information callbacks refresh it later.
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
                // A vehicle without an abonnement gives null and an unknown vehicle gives an empty
                // list; setupTripSections only clears in both cases, so the list ends up empty
                // either way.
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
                // Same vehicle lookup as in setupData(), but sections are rebuilt only after the
                // saved flags and filter have been read.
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
                    .getString("ARG_SAVED_STATE__METRIC_SWITCH_OPTION_STRING")?.toIntOrNull() ?: 0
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
        // Rows come from the engine's cache, not from the bundle. The selected trip is restored
        // afterwards as its own serialized copy, and rows match it by id only.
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
        mTripFilter = TripFilter(startDate = null, endDate = null, tagIds = null)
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
            // Trips are bucketed by day: trips at 14:00 and 09:00 on one day share a key, and a
            // trip without a start timestamp goes under (0, 0, 0). Bucket order does not matter
            // because the sections are sorted by date at the end.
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
                // Within a day, trips are ordered newest start first before being stored.
                for (trip in tripsList) {
                    tripsArrayList.add(trip)
                }
                /* check if the list of trips to load is a follow up fetch */
                if (!shouldClearTrips) {
                    /* this is a follow up fetch */
                    /* try to find section object for given date */
                    val lastSectionForDate =
                            mTripSections.findLast {
                                // During paging, a day already present gets the new page's trips
                                // appended instead of a second section for that day. Both dates
                                // are reduced to day, month and year, so times of day do not
                                // matter.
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
                        // The new trips follow the section's existing ones, and swipe actions are
                        // recomputed for the whole section because they are keyed by index.
                        masterTripsArrayList.addAll(lastSectionForDate.trips)
                        masterTripsArrayList.addAll(tripsArrayList)
                        /* set up the section correctly */
                        lastSectionForDate.trips.clear()
                        lastSectionForDate.trips.addAll(masterTripsArrayList)
                        lastSectionForDate.swipeActions =
                                setupSwipeActionsForTrips(tripsList = lastSectionForDate.trips)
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


    /**
     * For each trip index: up to two categories in CategoryEngineImpl's order, skipping the one
     * the trip already has, then More. With categories [A, B, C], a trip tagged A gets [B, C,
     * More], an untagged trip gets [A, B, More], and with only [A] a trip tagged A gets just
     * [More].
     */
    private fun setupSwipeActionsForTrips(tripsList: ArrayList<Trip>): HashMap<Int, ArrayList<SwipeActionItem>> {
        val swipeActionMap = HashMap<Int, ArrayList<SwipeActionItem>>()

        for (tripIndex in 0 until tripsList.size) {
            val trip = tripsList[tripIndex]
            val swipeActionsForTrip = ArrayList<SwipeActionItem>()
            // The category list is read again for every trip, so all rows of a section reflect the
            // cache as it is at call time.
            val categories = CategoryEngineImpl.getCategories()
            var categoriesToDisplay = ArrayList<Category>()
            // At most two categories, skipping the one the trip already has
            for (category in categories) {
                if (categoriesToDisplay.size < 2 && trip.getTagId() != category.id) {
                    categoriesToDisplay.add(category)
                }
            }
            for (category in categoriesToDisplay) {
                val swipeCategoryAction = SwipeActionItem(category.id, TripTagIconHelper.getInstance().getDrawableByTagIconName(category.iconName, mApplicationContext),
                        Color.parseColor(category.color))
                swipeCategoryAction.iconColor = Color.WHITE
                swipeActionsForTrip.add(swipeCategoryAction)
            }
            swipeActionsForTrip.add(SwipeActionItem("IDENTIFIER_SWIPE_ACTION_MORE", R.drawable.smartconnect__icon_tag_settings,
                    ContextCompat.getColor(mApplicationContext, R.color.sunflower)).apply { iconColor = Color.BLACK })
            // The map key is the trip's position in the given list, so the map must be rebuilt
            // whenever that list is reordered, shortened or extended.
            swipeActionMap[tripIndex] = swipeActionsForTrip
        }
        return swipeActionMap
    }


    /**
     * Returns the (section, trip) indices of a trip with this id, or null when no section holds
     * it. Callers use it to check that a trip is still listed before acting on it.
     */
    private fun findTripIndexPair(tripId: String): Pair<Int, Int>?{
        var positionPair: Pair<Int, Int>? = null
        for (sectionIndex in 0 until mTripSections.size){
            val tripSection = mTripSections[sectionIndex]

            for (tripIndex in 0 until tripSection.trips.size) {
                val trip = tripSection.trips[tripIndex]

                if (trip.id == tripId){
                    positionPair = Pair(sectionIndex, tripIndex)
                    break
                }
                if (positionPair != null) {
                    return positionPair
                }
            }
        }

        return positionPair
    }

    /**
     * Rebuilds the section that holds the changed trip: every trip in it is re-read from
     * TripEngineImpl's cache and the filter's tag ids are reapplied. With tag filter [X], a trip
     * moved from X to Y drops out, and if it was the section's only trip the section is removed.
     */
    private fun setupDataAccordingToTripChange(abonnementId: String, tripId: String) {
        var updatedTripArrayForPosition: ArrayList<Trip>

        val tripIndex = findTripIndexPair(tripId)
        if (tripIndex != null) {
            val sectionIndex = tripIndex.first
            var tripSection = getTripSection(sectionIndex)

            if (tripSection != null) {
                updatedTripArrayForPosition = ArrayList<Trip>()
                for (trip in tripSection.trips) {
                    // Without an abonnement every trip is skipped, so the section ends up empty
                    // and is removed.
                    val updatedTrip = TripEngineImpl.getTrip(mCurrentVehicle?.connectedCar?.abonnementId ?: continue, trip.id)

                    if (updatedTrip != null) {
                        val tagIds = mTripFilter.tagIds
                        if (tagIds != null) {
                            if (tagIds.contains(updatedTrip.getTagId())) {
                                updatedTripArrayForPosition.add(updatedTrip)
                            }
                        } else {
                            updatedTripArrayForPosition.add(updatedTrip)
                        }
                    }
                }
                if (updatedTripArrayForPosition.size <= 0) {
                    val indexOfSectionToRemove = mTripSections.indexOf(tripSection)
                    mTripSections.removeAt(indexOfSectionToRemove)
                } else {
                    tripSection.trips.clear()
                    tripSection.trips.addAll(updatedTripArrayForPosition)
                    tripSection.swipeActions = setupSwipeActionsForTrips(tripSection.trips)
                }
            }
        }
        // The selected trip is swapped for the engine's current copy so the map and expanded row
        // show the change.
        mSelectedTrip?.let {
            if (it.id == tripId) {
                mSelectedTrip = TripEngineImpl.getTrip(abonnementId, tripId)
            }
        }
    }

    /**
     * Paging is allowed only while no request is running and the last page was full.
     */
    private fun shouldLoadMore(): Boolean {
        return !mIsLoadingTrips && mMoreTripsAvailable
    }

    /**
     * Sets the footer flag and rebinds before requesting, so the footer row appears at once; the
     * offset is the number of trips already loaded.
     */
    fun loadMoreTrips(): Boolean {
        if (!shouldLoadMore()) return false
        mIsLoadingMoreTrips = true
        reloadTripsAdapter()
        requestTripLog(mTotalTripsCount, false)
        mAnalyticsHelper.trackEventTripLogLoadMoreTripsTriggered()
        return true
    }

    /**
     * Refreshes every part of the screen from current state; no network request is made here.
     */
    private fun updateView() {
        updateFilterStateView()
        updateMapView()
        vehicleViewPresenterImpl?.setVehicle(mCurrentVehicle)
        updateQuickFeatureSwitchView()
        updateTripsView()
    }

    private fun updateFilterStateView() {
        if (mTripFilter.startDate != null || mTripFilter.endDate != null || mTripFilter.tagIds != null) {
            view?.setShowFilterIndicator(true)
        } else {
            view?.setShowFilterIndicator(false)
        }
    }

    /**
     * The title is shortened or not depending on the device's screen size.
     */
    private fun updateQuickFeatureSwitchView() {
        view?.updateQuickFeatureSwitch(MetricSwitchFeature.getMetricSwitchOptionTitleAccordingToDeviceScreenSize(mApplicationContext, mSelectedMetricFeature))
    }

    /**
     * Clears the header, then picks what to show. A selected unfinished trip shows the vehicle
     * location, or the current location without one; a selected finished trip shows its route with
     * the vehicle on top; with no selection, the last trip is drawn if the vehicle is parked, and
     * the vehicle or current location is shown.
     */
    fun updateMapView() {
        vehicleInfoMapViewPresenter?.invalidateMapHeaderView()
        vehicleInfoMapViewPresenter?.invalidateData()

        val selectedTrip = mSelectedTrip
        if (selectedTrip != null) {
            // A null result means nothing was shown, so the parking vehicle fallback below runs
            val mapUpdated = if (selectedTrip.status.equals("unfinished", false)) {
                mVehicleLocation?.let { geoPoint ->
                    view?.dismissVehiclePositionError()

                    vehicleInfoMapViewPresenter?.setVehicleLocation(geoPoint, false)
                    vehicleInfoMapViewPresenter?.moveToVehicleLocation(geoPoint, false)
                } ?: vehicleInfoMapViewPresenter?.moveToCurrentLocation(false)
            } else {
                val routePolyline = selectedTrip.routePolyline
                val categoryId = selectedTrip.getTagId()
                val category = if (categoryId != null) CategoryEngineImpl.getCategory(categoryId) else null
                val polylineColorHex = category?.color
                        ?: mApplicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
                val tripStartEndMarkersList = TripHelper.getEventsMarkers(selectedTrip.events
                        ?: ArrayList(), mApplicationContext)
                val carTripEventsList = TripHelper.getMarkerOptionsForTrip(selectedTrip, mApplicationContext, MapViewMode.LARGE_MAP_VIEW)
                val dtcEventsMarkers = TripHelper.getDTCsMarkers(selectedTrip, mApplicationContext)

                vehicleInfoMapViewPresenter?.setTripInfo(
                        MapViewMode.LARGE_MAP_VIEW, routePolyline, polylineColorHex,
                    carTripEventsList, tripStartEndMarkersList, dtcEventsMarkers,
                        true, true)

                // The camera fits the route before the vehicle location marker is set.
                vehicleInfoMapViewPresenter?.moveCameraAccordingToPolyline(true, false)

                // A finished trip always counts as shown, so the parking fallback below does not
                // run, with or without a vehicle location.
                mVehicleLocation?.let { geoPoint ->
                    view?.dismissVehiclePositionError()
                    vehicleInfoMapViewPresenter?.setVehicleLocation(geoPoint, true)
                }
                Unit
            }
            if (mapUpdated != null) {
                return
            }
        }
        // Reached with no selection, or when an unfinished trip's fallback reported nothing shown.
        updateLastTripForParkingVehicle()
        mVehicleLocation?.let { geoPoint ->

            view?.dismissVehiclePositionError()

            vehicleInfoMapViewPresenter?.setVehicleLocation(geoPoint, false)
            vehicleInfoMapViewPresenter?.moveToVehicleLocation(geoPoint, false) ?: return
        } ?: vehicleInfoMapViewPresenter?.moveToCurrentLocation(false)
    }


    // In case of parked vehicle, fetch trips list and use last trip to render map
    internal fun updateLastTripForParkingVehicle() {
        var lastTrip: Trip? = null
        val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId
        if (abonnementId != null) {
            val deviceId = mCurrentVehicle?.mConnectedCar?.deviceId
            if (deviceId != null) {
                val vehicleState = DeviceInformationEngineImpl.getVehicleState(deviceId)

                // if VEHICLE state is PARKED then fetch last trip
                if (vehicleState?.vehicleSituation == "PARKED") {
                    val trips = TripEngineImpl.getTrips(abonnementId)
                    if (trips != null) {
                        for (trip in trips) {
                            // The engine's cached trips are scanned in order, and the first one
                            // the engine marks as last completed is used.
                            if (TripEngineImpl.isLastCompletedTrip(abonnementId, trip.id)) {
                                lastTrip = trip
                                break
                            }
                        }
                    }
                }
            }
        }

        // Drawn with the same marker sets as a selected trip. When the vehicle is not parked or no
        // trip qualifies, nothing is drawn and the header stays as updateMapView cleared it.
        lastTrip?.let {
            val polyline = it.routePolyline
            val tagId = it.getTagId()
            var category: Category? = null
            if (tagId != null) {
                category = CategoryEngineImpl.getCategory(tagId)
            }
            var tripPolylineColorCode = category?.color
            if (tripPolylineColorCode == null) {
                tripPolylineColorCode = mApplicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
            }

            val eventsList: List<TripEvent> = it.events ?: ArrayList()
            val eventsMarkers = TripHelper.getEventsMarkers(eventsList, mApplicationContext)
            val markerOptions = TripHelper.getMarkerOptionsForTrip(it, mApplicationContext, MapViewMode.LARGE_MAP_VIEW)
            val dTCsMarkers = TripHelper.getDTCsMarkers(it, mApplicationContext)

            vehicleInfoMapViewPresenter?.setTripInfo(MapViewMode.LARGE_MAP_VIEW,
                    polyline, tripPolylineColorCode, markerOptions, eventsMarkers,
                    dTCsMarkers, false, true)
        }

    }

    /**
     * Shown by requestVehicleLocation when the vehicle has no device id; updateMapView dismisses
     * it whenever a location is available.
     */
    private fun showVehicleLocationError() {
        val errorText = mApplicationContext.resources.getString(R.string.smartconnect__triplog_vehicle_position_error_title)
        val subtitleText = mApplicationContext.resources.getString(R.string.smartconnect__triplog_vehicle_position_error_subtitle)
        view?.showVehiclePositionError(errorText, subtitleText)
    }

    /**
     * Rebinds every row and header. It is used after any cache change that row content depends on,
     * such as drivers, categories, personal zones or swipe actions.
     */
    private fun reloadTripsAdapter() {
        mAdapter?.updateDelegateAndNotifyDataSetChanged(this)
    }

    /**
     * Rebinds, then switches between the list and an empty view depending on whether any section
     * is left.
     */
    internal fun updateTripsView() {
        reloadTripsAdapter()

        // In case there are no trips we need to show an empty view
        if (mTripSections.size <= 0) {
            showNoTripsErrorView()
        } else {
            view?.showContentView()
        }
    }

    /**
     * Only redraws the map when the changed trip is the one shown there: the selected trip, or
     * with no selection the last completed trip drawn for a parked vehicle.
     */
    private fun updateMapAccordingToTripTagChange(tagTripId: String) {
        // If the currently visible trip's tag has changed, update the map
        if (mSelectedTrip != null) {
            mSelectedTrip?.let {
                if (it.id == tagTripId) {
                    updateMapView()
                }
            }
        } else {
            // if tag updated trip is last trip in parking position
            if (mCurrentVehicle?.connectedCar?.abonnementId != null) {
                mCurrentVehicle?.connectedCar?.abonnementId?.let {
                    if (TripEngineImpl.isLastCompletedTrip(it, tagTripId)) {
                        updateLastTripForParkingVehicle()
                    }
                }
            }
        }
    }

    /**
     * A category change also affects the map's route color, so the map is checked as well.
     */
    private fun updateAccordingToTagChange(abonnementId: String, tagTripId: String) {
        setupDataAccordingToTripChange(abonnementId, tagTripId)
        updateMapAccordingToTripTagChange(tagTripId)
        updateTripsView()
    }


    /**
     * Driver, note and refuel changes do not affect the map, so only the section and the list are
     * refreshed.
     */
    private fun updateAccordingToTripChange(abonnementId: String, tagTripId: String) {
        setupDataAccordingToTripChange(abonnementId, tagTripId)
        updateTripsView()
    }

    /**
     * After a failed fetch the trips already shown stay; the empty view is shown only when there
     * are none.
     */
    private fun showLoadingTripsError() {
        if (mTripSections.size <= 0) {
            showNoTripsErrorView()
        }
    }

    /**
     * The empty view message depends on whether a filter is active: an active filter gets the
     * no-match text, otherwise the no-trips text is shown.
     */
    private fun showNoTripsErrorView() {
        // Check filter so we know what message to show
        if (mTripFilter.startDate != null || mTripFilter.endDate != null || mTripFilter.tagIds != null) {
            val errorTitle = mApplicationContext.resources.getString(R.string.cc_trip_log_no_data_for_filter_title)
            val errorMessage = mApplicationContext.resources.getString(R.string.cc_trip_log_no_data_for_filter_description)
            view?.showNoDataView(errorTitle, errorMessage)
        } else {
            val errorTitle = mApplicationContext.resources.getString(R.string.cc_trip_log_no_data_view_title)
            val errorMessage = mApplicationContext.resources.getString(R.string.cc_trip_log_no_data_view_description)
            view?.showNoDataView(errorTitle, errorMessage)
        }
    }

    /**
     * A null message becomes the generic unknown-error text; the error appears in a snackbar
     * without an action.
     */
    private fun showUpdateTagError(errorMessage: String?) {
        var realErrorMessage = errorMessage
        if (realErrorMessage == null) {
            realErrorMessage = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }
        view?.showSnackBar(realErrorMessage, null, null)
    }

    /**
     * The dialog cannot be cancelled, so it stays until a callback dismisses it by the same tag.
     */
    private fun showLoadingDialog(title: String, tag: String) {
        val dialogFragment = SimpleDialogFragment.newInstance(null, title, true, true)
        dialogFragment.isCancelable = false
        mNavigationController.showDialogFragment(dialogFragment, tag)
    }

    /**
     * Does nothing when no dialog with that tag is showing.
     */
    private fun dismissLoadingDialog(tag: String) {
        mNavigationController.getDialogFragment(tag)?.dismiss()
    }


    // Helper for adding tag to trip
    // Update categories if needed before showing bottomsheet to give user choice
    internal fun handleCategoriesUpdateAndShowBottomSheet(tripId: String) {
        // Check if categories have loaded for this session, if yes show bottom sheet
        if (CategoryEngineImpl.hasFetchedCategoriesAtLeastOnce) {
            // Show bottomsheet only if there are categories
            if (!CategoryEngineImpl.categories.isEmpty()) {
                // Once categories have been fetched in this session, the decision uses the cached
                // list and no request is made.
                showChooseCategoryBottomSheet(tripId)
            } else { // No categories
                showNoCategoriesError()
            }
        } else {
            // Load categories at least once first
            val title = mApplicationContext.resources.getString(R.string.smartconnect__triplog_categories_loading_title)
            val tag = "TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
            showLoadingDialog(title, tag)
            // A one-off callback registered beside this presenter's own registration. It ignores
            // other request ids and unregisters itself on its first matching result, so later
            // category fetches do not reopen the sheet; the presenter's own
            // onFetchCategoriesSuccess also receives the result and rebinds the list.
            CategoryEngineImpl.register(object : FetchCategoriesCallback {
                override fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?) {
                    if (requestId == "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID") {
                        CategoryEngineImpl.unregister(this)
                        dismissLoadingDialog("TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG")
                        // Show bottomsheet only if there are categories
                        if (!CategoryEngineImpl.categories.isEmpty()) {
                            showChooseCategoryBottomSheet(tripId)
                        } else { // No categories
                            showNoCategoriesError()
                        }
                    }
                }

                override fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?) {
                    if (requestId == "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID") {
                        CategoryEngineImpl.unregister(this)
                        dismissLoadingDialog("TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG")
                        // A missing or blank error message falls back to the generic unknown-error
                        // text.
                        val localizedMessage = error?.localizedMessage
                        val errorMessage = when {
                            localizedMessage != null && localizedMessage.isNotBlank() -> localizedMessage
                            else -> mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
                        }

                        val title = mApplicationContext.resources.getString(R.string.cc_connected_car_title)
                        val dialogFragment = SimpleDialogFragment.newInstance(title, errorMessage, false,
                                false)
                        mNavigationController.showDialogFragment(dialogFragment, "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG")
                    }
                }
            })
            // The fetch starts after the callback is registered, so the result cannot arrive
            // before anyone listens.
            CategoryEngineImpl.fetchCategories("TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID")
        }
    }



    /**
     * Shows the select category bottom sheet dialog for the trip
     */
    private fun showChooseCategoryBottomSheet(tripId: String) {
        // The sheet gets the trip id and the analytics prefix; a chosen category comes back on the
        // bus as ChooseCategoryEvent and is handled by onChooseCategoryFromBottomSheet.
        val bundle = Bundle()
        bundle.putString(
                "ARG_KEY__TRIP_ID__STRING",
                tripId
        )
        bundle.putString(
                "ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING",
                "TripLog"
        )

        val bottomSheetDialogFragment =
                BottomSheetChooserDialogFragment.newInstance(ChooseCategoryBottomSheetController::class.java.name, bundle)
        // Cancelling the sheet is tracked separately from choosing a category.
        bottomSheetDialogFragment.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
            override fun onCancel() {
                mAnalyticsHelper!!.trackEventTripLogCategoryCanceled()
            }
        })
        mNavigationController!!.showDialogFragment(
                bottomSheetDialogFragment,
                TRIPLOGVIEWPRESENTERIMPLSELECTCATEGORYDIALOGTAG
        )
        mAnalyticsHelper!!.trackPageTripLogCategoryActionSheet()
    }


    /**
     * no categories error.
     */
    private fun showNoCategoriesError() {
        // Explains that no categories exist. The positive button opens the tag list for the
        // current vehicle, and does nothing when no vehicle id is set.
        val title = mApplicationContext!!.resources.getString(R.string.cc_connected_car_title)
        val message = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_categories_message)
        val cancelButtonTitle = mApplicationContext!!.resources.getString(R.string.cc_cancel_button_title)
        val positiveButton = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_categories_button)

        val dialog = NoDataMessageDialogFragment.newInstance(title, message, cancelButtonTitle, positiveButton)
        dialog.positiveButtonClickListener = (object : NoDataMessageDialogFragment.PositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                val vehicleId: Int? = mCurrentVehicleId
                if (vehicleId != null) {
                    val fragmentTag: String = ModifyTagsListFragment.sMODIFYTRIPSFRAGMENT
                    val navigationControllerDelegate: NavigationControllerDelegate =
                        ModifyTagsListFragment.ModifyTagsListFragmentNavigationControllerDelegate(vehicleId)
                    val fragmentInfo: ContentFragmentInfo =
                            ContentFragmentInfoImpl(
                                    fragmentTag,
                                    navigationControllerDelegate,
                                    true,
                                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
                    mNavigationController!!.setContentFragment(fragmentInfo)
                }
            }
        })
        mNavigationController!!.showDialogFragment(dialog, TRIPLOGVIEWPRESENTERIMPLNOCATEGORIESDIALOGTAG)
    }



    /**
     * Checks if it is necessary to fetch drivers list. performs that operation if necessary
     * and shows the drivers bottom sheet dialog
     *
     * @param tripId id of trip whose driver needs to be assigned
     */
    internal fun handleDriversUpdateAndShowBottomSheet(tripId: String) {
        // Works like the category flow: the first use in a session shows a loading dialog and
        // fetches with a dedicated request id, and later uses decide from DriversEngineImpl's
        // cached list.
        if (!DriversEngineImpl.hasFetchedDriversAtLeastOnce) {
            val loadingMessage = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_drivers_loading_title)
            showLoadingDialog(loadingMessage, sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG)
            // Results with other request ids are ignored; the matching result unregisters this
            // callback, closes the loading dialog and then opens either the chooser or the
            // no-drivers dialog.
            val driversEngineFetchCallback = object : DriversEngine.FetchDriversCallback {
                override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
                    if (requestId != TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID) {
                        return
                    }
                    DriversEngineImpl.unRegister(this)
                    dismissLoadingDialog(sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG)
                    if (!DriversEngineImpl.getDrivers().isEmpty()) {
                        showChooseDriverBottomSheet(tripId)
                    } else {
                        showNoDriversError()
                    }
                }

                override fun onFetchDriversFailure(requestId: String, error: Throwable?) {
                    if (requestId != TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID) {
                        return
                    }
                    DriversEngineImpl.unRegister(this)
                    dismissLoadingDialog(sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG)
                    // A missing or blank message becomes the generic unknown-error text before the
                    // error dialog is shown.
                    var errorMessage: String? = error?.localizedMessage
                    if (errorMessage == null || errorMessage.isBlank()) {
                        errorMessage = mApplicationContext!!.getResources().getString(R.string.cc_unknown_error_title)
                    }
                    val title = mApplicationContext!!.getResources().getString(R.string.cc_connected_car_title)
                    val dialog = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
                    mNavigationController!!.showDialogFragment(dialog, TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSERRORDIALOGTAG)
                }
            }
            // Registered before fetchDrivers so the response cannot be missed.
            DriversEngineImpl.register(driversEngineFetchCallback)
            DriversEngineImpl.fetchDrivers(TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID)

        } else if (!DriversEngineImpl.getDrivers().isEmpty()) {
            showChooseDriverBottomSheet(tripId)
        } else {
            showNoDriversError()
        }
    }


    /**
     * Shows the driver selector bottom sheet.
     *
     * @param tripId id of the trip whose driver needs to be assigned
     */
    private fun showChooseDriverBottomSheet(tripId: String) {
        // A chosen driver comes back on the bus as ChooseDriverEvent and is handled by
        // onChooseDriverFromBottomSheet, which dismisses this sheet by tag.
        val bundle = Bundle()
        bundle.putString(
                "ARG_KEY__TRIP_ID__STRING",
                tripId
        )
        val bottomSheetDialogFragment =
                BottomSheetChooserDialogFragment.newInstance(ChooseDriverBottomSheetController::class.java.name, bundle)
        bottomSheetDialogFragment.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
            override fun onCancel() {
                mAnalyticsHelper!!.trackEventTripLogDriverCanceled()
            }
        })

        mNavigationController!!.showDialogFragment(
                bottomSheetDialogFragment,
                sTRIPLOGVIEWPRESENTERIMPLSELECTDRIVERDIALOGTAG
        )
        mAnalyticsHelper!!.trackPageTripLogDriverActionSheet()
    }



    /**
     * Shows an error to user that there is no driver.
     * If user click positive button, goes to driver list.
     */
    private fun showNoDriversError() {
        // The positive button opens the drivers list, where drivers can be created.
        val title = mApplicationContext!!.resources.getString(R.string.cc_connected_car_title)
        val message = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_drivers_message)
        val cancelButtonTitle = mApplicationContext!!.resources.getString(R.string.cc_cancel_button_title)
        val positiveButton = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_drivers_button)

        val dialog = NoDataMessageDialogFragment.newInstance(title, message, cancelButtonTitle, positiveButton)
        dialog.positiveButtonClickListener = (object : NoDataMessageDialogFragment.PositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                var categoryFragmentInfo =
                    ContentFragmentInfoImpl(
                            "DRIVERS_FRAGMENT_TAG",
                            DriversFragment.DriversFragmentNavigationControllerDelegate(),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
                mNavigationController!!.setContentFragment(categoryFragmentInfo!!)
            }
        })

        mNavigationController!!.showDialogFragment(dialog, sTRIPLOGVIEWPRESENTERIMPLNODRIVERSDIALOGTAG)
    }


    /**
     * Shows the full loading view while no trips are listed, otherwise the bottom loading indicator
     */
    private fun showLoading() {
        // With trips listed, a page fetch shows only the footer because mIsLoadingMoreTrips is set
        // first, while a full reload shows the top indicator; with no trips the full loading view
        // replaces the content.
        if (mTripSections!!.size > 0) {
            if (!mIsLoadingMoreTrips) {
                showLoadingIndicator(true)
            }
        } else {
            val view = view
            view?.showLoadingView()
        }
    }


    /**
     * Show bottom indicator to loading more trips
     */
    private fun showLoadingIndicator(animated: Boolean) {
        // The view is read once into a local so the null check and the call use the same instance.
        val view = view
        view?.setShowLoadingIndicator(true, animated)
    }


    /**
     * Dismiss bottom indicator for loading more trips
     */
    private fun dismissLoadingIndicator(success: Boolean, errorMessage: String?) {
        val view = view
        view?.dismissLoadingIndicator(success, errorMessage)
    }


    /**
     * Shows the refuel action sheet; does nothing unless both values are given.
     *
     * @param tripId trip id that the user wants to add a fuel to
     * @param litres refuelled litres
     * @param totalPrice total price of the refuel
     */
    internal fun showFuelActionSheet(tripId: String, litres: Double?, totalPrice: Double?) {
        if (litres == null || totalPrice == null) return
        val dialogTitle = mApplicationContext!!.getString(R.string.smartconnect__triplog_refueling_title)
        val mainFuelMessage = mApplicationContext!!.getString(R.string.smartconnect__triplog_enter_title)

        // The same listener is attached here and, after recreation, in onViewCreated; both use the
        // same dialog tag, which must stay the same for that lookup.
        val fuelActionSheet = FuelActionSheet.newInstance(dialogTitle, mainFuelMessage, tripId,litres, totalPrice)
        fuelActionSheet.setOnAddFuelClickListener(mAddRefuelButtonListener)
        fuelActionSheet.setOnCancelClickListener(object : FuelActionSheet.OnCancelListener {
            override fun onCancelListener() {
                mAnalyticsHelper!!.trackEventTripLogRefuelCanceled()
            }
        })

        mNavigationController!!.showDialogFragment(fuelActionSheet, sTripLogViewPresenterImplAddRefuelEventDialogTag)
        mAnalyticsHelper!!.trackPageTripLogRefuelActionSheet()
    }



    /**
     * Requests the first page, clearing on success, and refreshes the location and vehicle state.
     */
    fun requestData() {
        requestTripLog(0, true)
        requestVehicleLocation()
        requestVehicleState()
    }

    private fun requestTripLog(offset: Int, clearTrips: Boolean) {
        // An offset of 1 is requested as 0; any other value, such as 40 after two full pages, is
        // passed on unchanged.
        val actualOffset = if (offset == 1) 0 else offset
        requestTrips(actualOffset, TRIPS_PER_PAGE, mTripFilter, clearTrips)
    }

    private fun requestTrips(offset: Int, limit: Int, filter: TripFilter?, clearTrips: Boolean) {
        // Without an abonnement nothing is requested and none of the loading flags change.
        val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId ?: return

        mIsLoadingTrips = true
        showLoading()
        view.getInitialScreenView()?.showLoadingView()

        // Kept so each response can be checked against the abonnement this request was made for.
        val vehicleAbonnementId = abonnementId
        TripEngineImpl.fetchTrips(abonnementId, offset, limit, filter!!, object : FetchTripsCallback {
            override fun onFetchTripsSuccess(updatedAbonnementId: String, trips: List<Trip>) {
                // Ignore results that belong to a different subscription
                if (vehicleAbonnementId != updatedAbonnementId) return

                this@TripLogViewPresenterImpl.mIsLoadingTrips = false
                this@TripLogViewPresenterImpl.mIsLoadingMoreTrips = false
                // A full page means more may follow: 20 requested and 20 returned keeps paging on,
                // while 13 returned ends it. When the total is an exact multiple of 20, the
                // following empty page turns it off.
                this@TripLogViewPresenterImpl.mMoreTripsAvailable = trips.size >= limit
                this@TripLogViewPresenterImpl.mEndlessScrollingListener.setLoading(this@TripLogViewPresenterImpl.mIsLoadingTrips)

                // Only a full reload shows the top indicator that is dismissed here; a page
                // fetch's footer disappears on the rebind because mIsLoadingMoreTrips is already
                // false.
                if (clearTrips) {
                    this@TripLogViewPresenterImpl.dismissLoadingIndicator(true, null)
                }
                // A full reload replaces the sections and a page fetch merges into them; the list,
                // map and vehicle state view are then redrawn.
                this@TripLogViewPresenterImpl.setupTripSections(trips, clearTrips)
                this@TripLogViewPresenterImpl.updateTripsView()
                this@TripLogViewPresenterImpl.updateMapView()
                this@TripLogViewPresenterImpl.vehicleViewPresenterImpl?.updateVehicleStateView()
                // The first-run screen reports either that no trips exist or that the user can
                // proceed to the app.
                if (trips.size <= 0) {
                    this@TripLogViewPresenterImpl.view.getInitialScreenView()?.showNoDataView()
                } else {
                    this@TripLogViewPresenterImpl.view.getInitialScreenView()?.showProceedToAppView()
                }
            }

            // A failure stops paging until the next successful full fetch. A full reload reports
            // the offline message in the loading indicator, a page fetch uses a snackbar, and
            // trips already shown stay.
            override fun onFetchTripsFailure(updatedAbonnementId: String, error: RetrofitError?) {
                if (vehicleAbonnementId != updatedAbonnementId) return

                this@TripLogViewPresenterImpl.mIsLoadingTrips = false
                this@TripLogViewPresenterImpl.mMoreTripsAvailable = false
                this@TripLogViewPresenterImpl.mIsLoadingMoreTrips = false
                this@TripLogViewPresenterImpl.mEndlessScrollingListener.setLoading(this@TripLogViewPresenterImpl.mIsLoadingTrips)
                this@TripLogViewPresenterImpl.view.getInitialScreenView()?.showNoDataView()
                val offlineErrorMessage = mApplicationContext.resources.getString(R.string.connectedcar__trip_log_offline_data_error_message)
                if (clearTrips) {
                    this@TripLogViewPresenterImpl.dismissLoadingIndicator(false, offlineErrorMessage)
                } else {
                    this@TripLogViewPresenterImpl.view?.showSnackBar(offlineErrorMessage, null, null)
                }
                this@TripLogViewPresenterImpl.updateTripsView()
                this@TripLogViewPresenterImpl.showLoadingTripsError()
                this@TripLogViewPresenterImpl.vehicleViewPresenterImpl?.updateVehicleStateView()
            }
        })
    }


    /**
     * Reads only the cached last known location; fresher positions arrive through the device
     * information callbacks, which also redraw the map.
     */
    private fun requestVehicleLocation() {
        val deviceId = mCurrentVehicle?.connectedCar?.deviceId
        if (deviceId == null) {
            mVehicleLocation = null
            showVehicleLocationError()
            updateMapView()
            return
        }

        mVehicleLocation = DeviceInformationEngineImpl.getLastKnownLocationForDeviceId(deviceId)
        updateMapView()
    }

    /**
     * The vehicle view presenter fetches and shows the state itself.
     */
    private fun requestVehicleState() {
        vehicleViewPresenterImpl?.fetchVehicleState()
    }

    /**
     * Tracks the assignment by category name, shows the indicator and sends the request; the
     * result arrives in onSetTripCategorySuccess or onSetTripCategoryFailure, which turn the
     * indicator off.
     */
    private fun setTripCategory(abonnementId: String, tripId: String, categoryId: String) {
        trackTagAssigned(categoryId)

        this.view?.setShowLoadingIndicator(true, false)
        TripEngineImpl.setTripCategory(abonnementId, tripId, categoryId)
    }

    /**
     * The result arrives in onRemoveTripCategorySuccess or onRemoveTripCategoryFailure.
     */
    internal fun removeCategoryFromTrip(abonnementId: String, tripId: String) {
        this.view?.setShowLoadingIndicator(true, false)
        TripEngineImpl.removeCategoryFromTrip(abonnementId, tripId)
    }

    private fun openMenu() {
        mNavigationController.openMenu()
    }

    /**
     * Needs both a vehicle identifier, read as an Int, and an abonnement; without either, nothing
     * opens.
     */
    internal fun navigateToTripDetails(trip: Trip) {
        val vehicleId = mCurrentVehicle?.identifier?.toInt() ?: return
        val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId ?: return

        mNavigationController.setContentFragment(
            ContentFragmentInfoImpl(
                FRAGMENT_TAG_TRIP_DETAILS, TripDetailsNavigationDelegate(abonnementId, vehicleId, this, trip),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
            )
        )
    }

    /**
     * Pushes the DTC detail page for one code found on a trip.
     */
    internal fun navigateToDTC(dtc: DTC) {
        mNavigationController.setContentFragment(
            ContentFragmentInfoImpl(
                FRAGMENT_TAG_DTC, DTCFragment.DTCFragmentNavigationControllerDelegate(dtc),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
            )
        )
    }

    /**
     * Export needs the abonnement id; without it the dialog is not opened.
     */
    private fun openShareTripsDialogFragment() {
        val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId ?: return
        val fragment = TripLogShareTripsFragment.newInstance(abonnementId)
        mNavigationController.showDialogFragment(
            fragment, TripLogShareTripsFragment.TRIP_LOG_SHARE_TRIPS_FRAGMENT_TAG
        )
        mAnalyticsHelper.trackPageTripLogExport()
    }

    /**
     * The dialog starts from the current filter; a confirmed filter arrives on the bus as
     * TripFilter and is handled by onTripFilterEvent.
     */
    private fun openFilterTripsDialogFragment() {
        val fragment = TripLogFilterTripsFragment.newInstance(mTripFilter)
        mNavigationController.showDialogFragment(
            fragment, "TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG"
        )
        mAnalyticsHelper.trackPageTripLogFilter()
    }

    /**
     * Tracking happens only when the category is cached with a name; a NumberFormatException from
     * the lookup is swallowed, so such an id only skips tracking.
     */
    private fun trackTagAssigned(tagId: String?) {
        var tagName: String? = null

        if (tagId != null) {
            try {
                val tag = CategoryEngineImpl.getCategory(tagId)
                tagName = tag?.name
            } catch (ignored: NumberFormatException) {
            }
        }

        if (tagName != null) {
            mAnalyticsHelper.trackEventTripLogAssignTag(tagName)
        }
    }

    /**
     * Out-of-range indices return null, so a stale adapter position produces no row instead of an
     * exception.
     */
    private fun getTripSection(section: Int): TripSection? {
        if (section >= 0 && section < mTripSections.size) {
            return mTripSections[section]
        }
        return null
    }

    /**
     * Null when the section or trip index is out of range.
     */
    private fun getTrip(section: Int, item: Int): Trip? {
        val tripSection = getTripSection(section)
        if (tripSection != null && item >= 0 && item < tripSection.trips.size) {
            return tripSection.trips[item]
        }
        return null
    }

    /**
     * Null when the section is out of range or has no stored actions for that trip index.
     */
    private fun getTripTags(section: Int, item: Int): ArrayList<SwipeActionItem>? {
        val tripSection = getTripSection(section)
        if (tripSection != null && tripSection.swipeActions.containsKey(item)) {
            return tripSection.swipeActions[item]
        }
        return null
    }

    /**
     * Sections map one to one onto mTripSections; an out-of-range section has zero items.
     */
    override fun getNumberOfSections(): Int {
        return mTripSections.size
    }

    override fun getNumberOfItems(section: Int): Int {
        if (section >= 0 && section < mTripSections.size) {
            return mTripSections[section].trips.size
        }
        return 0
    }


    /**
     * The footer row exists only while a page fetch is running.
     */
    override fun shouldShowFooterView(): Boolean {
        return mIsLoadingMoreTrips
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return SectionItemView(parent.context)
    }

    /**
     * The header title is the section's date; the subtitle sums the selected metric over all trips
     * of that day with the same formatter used for single rows.
     */
    override fun onSectionViewCreated(view: View, section: Int) {
        if (view is SectionItemView) {
            val tripSection = getTripSection(section)
            if (tripSection != null) {
                view.setSectionTitle(SmartConnectUtils.getFormattedTimestamp(tripSection.date))
                view.setSectionSubtitle(
                    MetricSwitchFeature.getFormattedMetricValue(mSelectedMetricFeature, tripSection.trips),
                    false
                )
            }
        }
    }


    // The selected trip is shown expanded (type 1), all others as regular items (type 0)
    override fun getItemViewType(section: Int, item: Int): Int? {
        val trip = getTrip(section, item)
        // Compared by id, so a restored or refreshed copy of the selected trip still expands its
        // row.
        if (mSelectedTrip?.id == trip?.id) {
            return EXPANDED_ITEM_VIEW
        }
        return DEFAULT_ITEM_VIEW
    }

    /**
     * The expanded view is used only for the selected trip's row; every other row uses the
     * collapsed view.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        if (EXPANDED_ITEM_VIEW == viewType) {
            return ExpandedItemView(parent.context)
        }
        return TripItemView(parent.context)
    }


    /**
     * Binds both row kinds from the trip and the engines' caches as they are at bind time. A
     * cached category, driver or personal zone that is missing triggers a fetch, and the success
     * callbacks rebind the list once data arrives.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        val trip = getTrip(section, item)
        if (view is TripItemView && trip != null) {
            // Title precedence: the end personal zone's name, otherwise the end address without
            // country, otherwise the unknown-address text.
            var address: String? = mApplicationContext.resources.getString(R.string.unknown_address)
            if (trip.endAddress != null) {
                address = trip.endAddress!!.getAddressWithoutCountry()
            }

            if (trip.endPersonalZoneId != null) {
                val personalZone: PersonalZone? = PersonalZonesEngineImpl.getPersonalZone(trip.endPersonalZoneId!!)
                if (personalZone == null) {
                    // When the zone is not cached yet, a fetch is started and the address stays in
                    // use; onFetchPersonalZonesSuccess rebinds the row with the name.
                    PersonalZonesEngineImpl.fetchPersonalZones()
                } else {
                    address = personalZone.name
                }
            }

            // A zone with an empty name, or an empty address, also falls back to the
            // unknown-address text.
            address = if (address.isNullOrEmpty()) {
                mApplicationContext.resources.getString(R.string.unknown_address)
            } else {
                address
            }

            var fromToSubtitle = SmartConnectUtils.getFromToFormatted(trip.startTimestamp, trip.endTimestamp)
            // An ongoing trip shows the moving-destination label and only its start time instead
            // of a from-to range.
            if (trip.status.equals("ongoing")) {
                address = mApplicationContext.resources.getString(R.string.cc_car_moving_destination_label)
                fromToSubtitle = SmartConnectUtils.getFromToFormattedTime(trip.startTimestamp)
            }
            view.setTitle(address)
            view.setSubtitle(fromToSubtitle)
            // A single trip's value uses the same formatter as the section subtitle, passed as a
            // one-element list.
            view.setValue(MetricSwitchFeature.getFormattedMetricValue(mSelectedMetricFeature, arrayListOf(trip)))

            trip.duration?.let {
                // Duration is formatted from its value as a Long; trips without a duration show
                // "-".
                view.setSubValue(SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it.toLong()))
            } ?: run {
                // TODO localize
                view.setSubValue("-")
            }

            trip.getTagId()?.let { tagId ->
                CategoryEngineImpl.getCategory(tagId)?.let { category ->

                    val categoryDrawableResourceId = TripTagIconHelper.getInstance()
                            .getDrawableByTagIconName(category.iconName, view.getContext())
                    val categoryDrawable: Drawable?
                    val firstCategoryColor = try {
                        Color.parseColor(category.color)
                    } catch (e: IllegalArgumentException) {
                        ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_color)
                    }
                    val secondCategoryColor = SmartConnectUtils.mapGradientColor(category.color)?.run {
                        Color.parseColor(this)
                    } ?: run {
                        ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_second_color)
                    }

                    categoryDrawable =
                            TagDrawable(view.getResources(), firstCategoryColor, secondCategoryColor, categoryDrawableResourceId)
                    // set a transparent background
                    val backgroundColor = ContextCompat.getColor(view.getContext(), R.color.transparent)

                    // The category icon is layered on a transparent oval, so only the gradient tag
                    // drawable is visible.
                    view.setLargeItemDrawableImage(ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, GradientDrawable.OVAL))
                    view.setIconBottomShadowVisibility(View.VISIBLE)

                } ?: run {
                    // get default drawable used when the trip does not have a category
                    val categoryDrawable = view.getResources().getDrawable(R.drawable.connectedcar_triplog_category_icon)

                    // set default background and icon colors
                    val backgroundColor = ContextCompat.getColor(view.getContext(), R.color.sunflower)
                    view.setIconBottomShadowVisibility(View.VISIBLE)
                    view.setLargeItemDrawableImage(ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, GradientDrawable.OVAL))

                    // fetch the categories as the item has a tag id but the category is missing from the repository
                    if (mRequestedMissingTagIds.add(tagId)) {
                        CategoryEngineImpl.fetchCategories("TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID")
                    }
                }
            } ?: run {
                // get default drawable used when the trip does not have a category
                val categoryDrawable = view.getResources().getDrawable(R.drawable.connectedcar_triplog_category_icon)

                // set default background and icon colors
                val backgroundColor = ContextCompat.getColor(view.getContext(), R.color.sunflower)
                view.setIconBottomShadowVisibility(View.VISIBLE)
                view.setLargeItemDrawableImage(ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, GradientDrawable.OVAL))
            }

            // A driver found in the cached drivers shows its initial on a two-color badge; a
            // driver id missing from the cache hides the badge and starts one drivers fetch.
            trip.driverId?.let { driverId ->
                DriversEngineImpl.getDrivers().find { it.id == driverId }?.let { driver ->
                    // simulate two colors to create a gradient
                    val firstColor = Color.parseColor(driver.color)
                    // When mapGradientColor has no pairing, the default second driver color
                    // completes the gradient.
                    val secondDriverColor = SmartConnectUtils.mapGradientColor(driver.color)
                    val secondColor = if (secondDriverColor != null) {
                        Color.parseColor(secondDriverColor)
                    } else {
                        ContextCompat.getColor(mApplicationContext, R.color.connectedcar__driver_default_second_color)
                    }

                    view.showSmallItemView(true)
                    view.setSmallItemFirstChar(driver.initial)
                    view.setSmallItemBackgroundColorAndShowBorders(firstColor, secondColor, true)
                } ?: run {
                    // No driver was found for the trip's driver id
                    // set default colors and ask for drivers
                    val firstColor = ContextCompat.getColor(mApplicationContext, R.color.connectedcar__driver_default_color)
                    view.showSmallItemView(false)
                    view.setSmallItemBackgroundColorAndShowBorders(firstColor, firstColor, false)

                    // fetch the drivers as the item has a driver id but the driver is missing from the repository
                    if (mRequestedMissingDriverIds.add(driverId)) {
                        DriversEngineImpl.fetchDrivers("TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID")
                    }
                }
            }
                    ?: run { // No driver was assigned to the trip
                        // set default colors
                        val firstColor = ContextCompat.getColor(mApplicationContext, R.color.connectedcar__driver_default_color)
                        view.showSmallItemView(false)
                        view.setSmallItemBackgroundColorAndShowBorders(firstColor, firstColor, false)
                    }

            // Indicators are cleared first so a recycled view keeps none from its previous trip,
            // then added in the order DTC, fuel, note.
            view.invalidateSmallIndicators()
            if (trip.hasDtcs == true) {
                view.addIndicatorImageDrawable(R.drawable.smartconnect__dtc_indicator_icon)
            }

            trip.refuelEventId?.let {
                view.addIndicatorImageDrawable(R.drawable.smartconnect__fuel_indicator_icon)
            }

            trip.note?.run {
                view.addIndicatorImageDrawable(R.drawable.smartconnect__note_indicator_icon)
            }

            // Tapping an unselected row selects its trip; tapping the selected row again clears
            // it. Either way the whole list is rebound, and the selected trip's row comes back as
            // an expanded view.
            view.setOnClickListener {
                // Clean old selected view
                mViewTracker.itemSelected(it)

                // A selected view gets deselected and the trip selection is cleared
                if (it.isSelected) {
                    mSelectedTrip = null
                    mViewInterface.clearTripSelection()
                    it.isSelected = false
                } else {
                    mSelectedTrip = trip
                    mViewInterface.setListTripSelected(trip)
                    it.isSelected = true
                }
            }
            // Selection state comes from mSelectedTrip, not from the recycled view's earlier row.
            view.setSelected(mSelectedTrip?.id == trip.id)
        }

        if (view is ExpandedItemView && trip != null) {
            // Check if we have a personal zone matching the trip's start and end location
            val start: PersonalZone? = if (trip.startPersonalZoneId != null) PersonalZonesEngineImpl.getPersonalZone(trip.startPersonalZoneId!!) else null
            val end: PersonalZone? = if (trip.endPersonalZoneId != null) PersonalZonesEngineImpl.getPersonalZone(trip.endPersonalZoneId!!) else null

            var startAddress = mApplicationContext.resources.getString(R.string.unknown_address)
            val startName = start?.name ?: run { trip.startAddress?.getAddressWithoutCountry() }
            if (!startName.isNullOrEmpty()) {
                startAddress = startName
            }

            var endAddress = mApplicationContext.resources.getString(R.string.unknown_address)
            val endName = end?.name ?: run { trip.endAddress?.getAddressWithoutCountry() }
            if (!endName.isNullOrEmpty()) {
                endAddress = endName
            }
            view.setDestinationText(endAddress)
            view.setStartLocationText(startAddress)

            // Both subtitles place the formatted end or start time into their string resources.
            val subtitle = mApplicationContext.resources.getString(R.string.smartconnect__triplog_destination_location_subtitle, SmartConnectUtils.getTimeFormatted(trip.endTimestamp))
            view.setDestinationSubtitle(subtitle)

            val startSubtitle = mApplicationContext.resources.getString(R.string.smartconnect__triplog_start_location_subtitle, SmartConnectUtils.getTimeFormatted(trip.startTimestamp))
            view.setStartDestinationSubtitle(startSubtitle)

            view.setValue(MetricSwitchFeature.getFormattedMetricValue(mSelectedMetricFeature, arrayListOf(trip)))

            trip.duration?.let {
                view.setSubValue(SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it.toLong()))
            } ?: run {
                // TODO localize
                view.setSubValue("-")
            }

            // the detail button is disabled for unfinished trips
            if (trip.status.equals("unfinished")) {
                // Unfinished trips have no details to open; the bad-connection message stays
                // hidden in both cases.
                view.setDetailButtonEnabled(false)
                view.setBadConnectionMessageVisibility(false)
            } else {
                view.setDetailButtonEnabled(true)
                view.setBadConnectionMessageVisibility(false)
            }

            // A cached category shows its gradient icon plus a small clear badge; without one, the
            // add-category icon is shown and both the badge and the shadow are hidden.
            val category: Category? = trip.getTagId()?.let {
                CategoryEngineImpl.getCategory(it)
            }

            category?.run {

                val categoryDrawableResourceId = TripTagIconHelper.getInstance()
                        .getDrawableByTagIconName(this.iconName, view.getContext())
                val categoryDrawable: Drawable?
                val firstCategoryColor: Int = try {
                    Color.parseColor(this.color)
                } catch (e: IllegalArgumentException) {
                    ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_color)
                }
                val secondCategoryColor: Int = SmartConnectUtils.mapGradientColor(this.color)?.run {
                    Color.parseColor(this)
                } ?: run {
                    ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_second_color)
                }

                categoryDrawable =
                        TagDrawable(view.getResources(), firstCategoryColor, secondCategoryColor, categoryDrawableResourceId)
                // This branch takes its transparent color from the platform's android.R resources,
                // unlike the collapsed row.
                val backgroundColor: Int = ContextCompat.getColor(view.getContext(), android.R.color.transparent)

                val mediumCategoryDrawable =
                        ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, GradientDrawable.OVAL)

                view.setLargeCategoryDrawableImage(mediumCategoryDrawable)
                view.setCategoryIconShadowVisibility(View.VISIBLE)

                view.showSmallCategoryIcon(true)
                view.setSmallCategoryDrawable(
                        ConnectedCarIconHelper.createLayerDrawable(
                                AppCompatResources.getDrawable(mApplicationContext, R.drawable.smartconnect__clear_icon),
                                ContextCompat.getColor(mApplicationContext, R.color.connectedcar__dashboard_widget_background_color), GradientDrawable.OVAL))
            } ?: run {
                // bottom default shadow should be gone
                view.setCategoryIconShadowVisibility(View.INVISIBLE)

                // remove the smallCategoryIcon
                view.showSmallCategoryIcon(false)

                AppCompatResources.getDrawable(mApplicationContext, R.drawable.smartconnect__add_category_icon)?.run {
                    view.setLargeCategoryDrawableImage(this)
                }
            }

            // Each button first makes this row's trip the selection, so later refreshes keep it
            // expanded, then opens the matching sheet for that trip id.
            view.setOnClickCategoryButton {
                mSelectedTrip = trip

                if (category != null) {
                    mViewInterface.showEditCategoryPage(category.id, mSelectedTrip!!)
                } else {
                    mViewInterface.showEditCategoryPage(mSelectedTrip!!)
                }

            }

            view.setOnClickDriverButton {
                mSelectedTrip = trip

                // check if the trip has a driver and create a driver instance
                val driver: Driver? = mSelectedTrip!!.driverId?.let { mSelectedTripDriverId ->
                    DriversEngineImpl.getDrivers().find { it.id == mSelectedTripDriverId }
                }

                if (driver != null) {
                    mViewInterface.showEditDriverPage(driver.id, mSelectedTrip!!)
                } else {
                    mViewInterface.showEditDriverPage(mSelectedTrip!!)
                }

            }

            view.setOnClickFuelButton {
                mSelectedTrip = trip

                // An existing refuel event opens the sheet with its values, so one missing value
                // opens nothing; without an event the preset values are used.
                mSelectedTrip!!.refuelEvent?.let { mViewInterface.showEditFuelPage(it, trip) }
                        ?: run { mViewInterface.showEditFuelPage(trip) }
            }
            view.setOnClickNoteButton {
                mSelectedTrip = trip
                mSelectedTrip!!.note?.let { mViewInterface.showEditNotePage(it, trip) } ?: run { mViewInterface.showEditNotePage(trip) }
            }
            view.setOnClickDetailButton {
                mSelectedTrip = trip

                mViewInterface.showTripDetailPage(mSelectedTrip!!)
            }
            // Select holder
            view.setOnClickListener {

                // mSelectedTrip is the trip shown by this expanded row, so tapping it reselects
                // that trip and opens its details.
                mViewTracker.itemSelected(it)

                mSelectedTrip?.run {
                    toggleTripSelection(trip, section, -1)

                    mViewInterface.showTripDetailPage(this)
                }

            }

            // DTC rows are cleared before being added again, so a rebound view does not collect
            // duplicates.
            view.clearInfoList()
            trip.dtcs?.let { dtcs ->
                dtcs.forEach { dtc ->
                    view.addDTCView(dtc.description, dtc.code) {
                        mViewInterface.showDtcDetailPage(dtc)
                    }
                }
            }

            trip.refuelEvent?.let { refuelEvent ->
                // TODO localize
                val litres = if (refuelEvent.litres != null) {
                    // Whole numbers print without decimals: 40.0 becomes "40L" and 40.5 becomes
                    // "40.50L". format uses the default locale, so the decimal separator may be a
                    // comma.
                    if (refuelEvent.litres!!.toDouble() == refuelEvent.litres!!.toDouble().toInt().toDouble()) {
                        "%sL".format(refuelEvent.litres!!.toInt())
                    } else {
                        "%.2fL".format(refuelEvent.litres)
                    }
                } else ""

                // TODO localize
                val costs = if (refuelEvent.mPriceTotal != null) {
                    // Same rule for the price: 65.0 becomes "€ 65" and 65.3 becomes "€ 65.30".
                    if (refuelEvent.mPriceTotal!!.toDouble() == refuelEvent.mPriceTotal!!.toDouble().toInt().toDouble()) {
                        "€ %s".format(refuelEvent.mPriceTotal!!.toInt())
                    } else {
                        "€ %.2f".format(refuelEvent.mPriceTotal!!.toDouble())
                    }
                } else ""

                // Tapping the fuel summary makes this trip the selection and opens the fuel sheet
                // with its values.
                view.showFuelInformation(litres, costs) {
                    mSelectedTrip = trip
                    mViewInterface.showEditFuelPage(refuelEvent, trip)
                }
                view.setFuelDrawable(true)
            }
                    ?: run {
                        view.setFuelDrawable(false)
                    }

            // A note without text counts as no note for the expanded row's note icon and message.
            trip.note?.text?.let { text ->
                view.setNoteDrawable(true)
                view.setNotesMessage(text)
            }
                    ?: run {
                        view.setNoteDrawable(false)
                    }

            // The note message opens the note page for this row's trip whether or not a note
            // exists.
            view.setOnNoteMessageClickListener {
                mSelectedTrip = trip
                trip.note?.let { mViewInterface.showEditNotePage(it, trip) } ?: run { mViewInterface.showEditNotePage(trip) }
            }

            // The driver icon shows the initial and gradient for a cached driver, otherwise the
            // default icon.
            trip.driverId?.let { driverId ->
                DriversEngineImpl.getDrivers().find { it.id == driverId }?.let { driver ->
                    view.setDriverIcon(driver.initial, Color.parseColor(driver.color),
                            SmartConnectUtils.mapGradientColor(driver.color)?.run {
                                Color.parseColor(this)
                            } ?: run {
                                ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_second_color)
                            },
                            ConnectedCarIconHelper.createLayerDrawable(
                                    AppCompatResources.getDrawable(mApplicationContext, R.drawable.smartconnect__clear_icon),
                                    ContextCompat.getColor(mApplicationContext, R.color.connectedcar__dashboard_widget_background_color), GradientDrawable.OVAL))
                }

                        ?: run {
                            view.setDefaultDriverIcon()
                        }
            }
                    ?: run {
                        view.setDefaultDriverIcon()
                    }
        }

    }


    /**
     * Footer shown while shouldShowFooterView is true, during page fetches.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        return LoadMoreProgressView(parent.context)
    }


    /**
     * Lifecycle calls are forwarded to the map header presenter, which may be null before
     * setupChildMapView has run.
     */
    override fun onStart() {
        vehicleInfoMapViewPresenter?.onStart()
    }

    override fun onResume() {
        vehicleInfoMapViewPresenter?.onResume()
    }

    override fun onPause() {
        vehicleInfoMapViewPresenter?.onPause()
    }

    override fun onStop() {
        vehicleInfoMapViewPresenter?.onStop()
    }

    override fun onLowMemory() {
        vehicleInfoMapViewPresenter?.onLowMemory()
    }


    /**
     * A filter confirmed in the filter dialog replaces the current one entirely and reloads from
     * the first page, clearing the sections on success.
     */
    @Subscribe
    fun onTripFilterEvent(tripFilter: TripFilter) {
        mTripFilter = tripFilter
        updateFilterStateView()
        requestTripLog(0, true)
    }


    /**
     * Deletions for other vehicles are ignored. The deleted trip is removed from its section and
     * the section's swipe actions are rebuilt; when that leaves a section empty, setupData
     * rebuilds all sections from the engine's cache.
     */
    @Subscribe
    fun onTripDeleted(event: TripDeletedEvent) {
        val abonnementID = event.abonnementId
        if (abonnementID != mCurrentVehicle?.connectedCar?.abonnementId) {
            return
        }
        if (mSelectedTrip?.id == event.tripId) {
            mSelectedTrip = null
        }
        // Iterate over a copy, empty sections are removed from mTripSections inside the loop
        for (tripSection in ArrayList(mTripSections)) {
            tripSection.trips.find { trip -> trip.id == event.tripId }?.let { trip ->
                val tripIndex = tripSection.trips.indexOf(trip)
                if (tripIndex >= 0) {
                    tripSection.trips.removeAt(tripIndex)
                    tripSection.swipeActions = setupSwipeActionsForTrips(tripSection.trips)
                }
                if (tripSection.trips.size <= 0) {
                    mTripSections.remove(tripSection)
                    setupData()
                }
            }
        }
        // The whole screen is refreshed, including the map, since the deleted trip may have been
        // on it.
        updateView()
    }


    /**
     * The sheet is dismissed first. The driver is set only when the event has a trip id that is
     * still listed and the vehicle has an abonnement; the result comes back through
     * onSetTripDriverSuccess or onSetTripDriverFailure.
     */
    @Subscribe
    fun onChooseDriverFromBottomSheet(event: ChooseDriverBottomSheetController.ChooseDriverEvent) {
        // Close dialog
        mNavigationController.getDialogFragment(TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG)?.dismiss()

        // Get trip
        val findTripIndexPair = findTripIndexPair(tripId = event.tripId ?: return) ?: return
        val getTrip = getTrip(section = findTripIndexPair.first, item = findTripIndexPair.second) ?: return
        val abonnementID = mCurrentVehicle?.connectedCar?.abonnementId ?: return

        // Set trip driver 🙌🏻
        view?.setShowLoadingIndicator(loading = true, allowSwipeAnimation = false)
        TripEngineImpl.setTripDriver(abonnementId = abonnementID, tripId = getTrip.id, driverId = event.driverId)
    }


    /**
     * Unlike the driver event, the trip id is sent without checking that the trip is still listed.
     */
    @Subscribe
    fun onChooseCategoryFromBottomSheet(event: ChooseCategoryBottomSheetController.ChooseCategoryEvent) {
        mNavigationController.getDialogFragment(TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG)
                ?.dismiss()
        val tripID = event.tripId ?: return
        val abonnementID = mCurrentVehicle?.connectedCar?.abonnementId ?: return
        setTripCategory(abonnementId = abonnementID, tripId = tripID, categoryId = event.tagId)
    }


    /**
     * The note page reports a save here; the result arrives through onSetTripNoteSuccess or
     * onSetTripNoteFailure.
     */
    @Subscribe
    fun onSaveNote(event: NoteFragmentViewPresenterImpl.SetTripNoteEvent) {
        val abonnementID = mCurrentVehicle?.connectedCar?.abonnementId ?: return
        view?.setShowLoadingIndicator(loading = true, allowSwipeAnimation = false)
        TripEngineImpl.setTripNote(abonnementId = abonnementID, tripId = event.tripId, note = event.note)
    }


    /**
     * A zone created for the selected trip changes its labels, so the list is rebound to show the
     * zone's name.
     */
    @Subscribe
    fun onCreateNewStartPersonalZone(event: QuickCreatePersonalZoneFragmentViewPresenterImpl.SavePersonalZoneEvent) {
        if (event.abonnementId != mCurrentVehicle?.connectedCar?.abonnementId) {
            return
        }
        if (mSelectedTrip?.id == event.tripId) {
            reloadTripsAdapter()
        }
    }

    /**
     * Any drivers fetch, including the one-off flow's, rebinds the list so driver badges use the
     * new cache.
     */
    override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
        reloadTripsAdapter()
    }

    override fun onEditDriverSuccess(driver: Driver) {
        reloadTripsAdapter()
    }

    /**
     * Event results refresh the trip's section; the map is redrawn only for the selected trip and
     * only when it now has events.
     */
    override fun onFetchTripEventsSuccess(abonnementId: String, trip: Trip) {
        setupDataAccordingToTripChange(abonnementId = abonnementId, tripId = trip.id)
        if (mSelectedTrip?.id == trip.id && trip.events?.isNotEmpty() == true) {
            updateMapView()
        }
    }

    /**
     * DTC results refresh the section; the selected trip with DTCs also gets its map and expanded
     * row redrawn.
     */
    override fun onFetchTripDtcsSuccess(abonnementId: String, trip: Trip) {
        setupDataAccordingToTripChange(abonnementId = abonnementId, tripId = trip.id)
        if (mSelectedTrip?.id == trip.id && trip.dtcs?.isNotEmpty() == true) {
            updateMapView()
            reloadTripsAdapter()
        }
    }

    /**
     * Results for other vehicles are ignored; otherwise the indicator goes off and the trip's
     * section is rebuilt from the engine cache.
     */
    override fun onSetTripDriverSuccess(abonnementId: String, tripId: String, driverId: String?, updatedTrip: Trip?)
    {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(loading = false, allowSwipeAnimation = false)
        updateAccordingToTripChange(abonnementId = abonnementId, tagTripId = tripId)
    }

    override fun onSetTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?)
    {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(loading = false, allowSwipeAnimation = false)
        // A missing or blank error message falls back to the generic unknown-error text.
        showUpdateTagError(errorMessage = error?.localizedMessage?.takeIf { it.isNotBlank() } ?: mApplicationContext.getString(R.string.cc_unknown_error_title))
    }

    override fun onRemoveTripDriverSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(loading = false, allowSwipeAnimation = false)
        updateAccordingToTripChange(abonnementId = abonnementId, tagTripId = tripId)
    }

    override fun onRemoveTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(loading = false, allowSwipeAnimation = false)
        showUpdateTagError(errorMessage = error?.localizedMessage?.takeIf { it.isNotBlank() } ?: mApplicationContext.getString(R.string.cc_unknown_error_title))
    }

    /**
     * Rows read category colors and icons at bind time, so a rebind is enough.
     */
    override fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?) {
        reloadTripsAdapter()
    }

    override fun onFetchPersonalZonesSuccess(contentChanged: Boolean, personalZones: List<PersonalZone>) {
        reloadTripsAdapter()
    }

    /**
     * Updates only when the engine returns an updated trip for the current vehicle.
     */
    override fun onFetchRefuelEventSuccess(abonnementId: String, updatedTrip: Trip?) {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        updatedTrip?.let {
            updateAccordingToTripChange(abonnementId = abonnementId, tagTripId = it.id)
        }
    }

    /**
     * The category is recorded as recently used before the section and map are refreshed.
     */
    override fun onSetTripCategorySuccess(abonnementId: String, tripId: String, categoryId: String, updatedTrip: Trip?)
    {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(loading = false, allowSwipeAnimation = false)
        CategoryEngineImpl.addRecentCategory(id = categoryId)
        updateAccordingToTagChange(abonnementId = abonnementId, tagTripId = tripId)
    }


	/**
	 * One day of the trip list. trips can be changed in place by merges, deletions and refreshes,
	 * and swipeActions must be rebuilt afterwards because it is keyed by index into trips.
	 */
	class TripSection : Serializable {
		var date: Date
		val trips: ArrayList<Trip>
		var swipeActions: HashMap<Int, ArrayList<SwipeActionItem>>

		constructor(date: Date, trips: ArrayList<Trip>, swipeActions: HashMap<Int, ArrayList<SwipeActionItem>>) {
			this.date = date
			this.trips = trips
			this.swipeActions = swipeActions
		}
	}

	/**
	 * Event and DTC fetch failures leave the list and map as they are.
	 */
	override fun onFetchTripEventsFailure(abonnementId: String, tripId: String, error: RetrofitError?) {

	}

	override fun onFetchTripDtcsFailure(abonnementId: String, tripId: String, error: RetrofitError?) {

	}

	override fun onFetchDriversFailure(
		requestId: String,
		error: Throwable?
	) {

	}

	override fun onEditDriverFailure(error: Throwable?) {

	}

	override fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?) {

	}

	/**
	 * Failures for other vehicles are ignored; a null or blank message becomes the generic
	 * unknown-error text shown in a snackbar.
	 */
	override fun onSetTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		if (errorMsg.isNullOrBlank()) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}

	/**
	 * Removing a category is handled like setting one: section, map and list are refreshed.
	 */
	override fun onRemoveTripCategorySuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		updateAccordingToTagChange(abonnementId, tripId)
	}

	override fun onRemoveTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		if (errorMsg.isNullOrBlank()) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}

	override fun onFetchRefuelEventFailure(error: RetrofitError?) {

	}

	override fun onFetchPersonalZonesFailure(error: Throwable?) {

	}

	/**
	 * Only a rebind; swipe actions keep the categories they were built with.
	 */
	override fun onCategoriesChanged(categories: List<Category>?) {
		reloadTripsAdapter()
	}

	/**
	 * Swipe actions are rebuilt for every section before rebinding, so swipes offer the updated
	 * categories.
	 */
	override fun onRecentCategoriesChanged(categories: List<Category>?) {
		setupSwipeActionsAccordingToRecentCategoriesChange()
		reloadTripsAdapter()
	}

	override fun onSetTripNoteSuccess(abonnementId: String, tripId: String, note: Note, updatedTrip: Trip?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		updateAccordingToTripChange(abonnementId, tripId)
	}

	override fun onSetTripNoteFailure(abonnementId: String, tripId: String, error: Throwable?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		if (errorMsg.isNullOrBlank()) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}

	override fun onRemoveTripNoteSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		updateAccordingToTripChange(abonnementId, tripId)
	}

	override fun onRemoveTripNoteFailure(abonnementId: String, tripId: String, error: Throwable?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		if (errorMsg.isNullOrBlank()) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}

	/**
	 * The engine's cached location is read again after the fetch and the map is redrawn.
	 */
	override fun onFetchDeviceInformationSuccess(
		deviceId: String,
		deviceInformation: DeviceInformation
	) {
		mVehicleLocation = DeviceInformationEngineImpl.getLastKnownLocationForDeviceId(
			deviceId
		)
		updateMapView()
	}

	override fun onFetchDeviceInformationFailure(
		deviceId: String,
		error: Throwable?
	) {

		// On failure the cached last known location is still read and shown.
		mVehicleLocation = DeviceInformationEngineImpl.getLastKnownLocationForDeviceId(
			deviceId
		)
		updateMapView()
	}

	override fun onUpdateTripRefuelEventSuccess(abonnementId: String, tripId: String, refuelEvent: RefuelEvent, updatedTrip: Trip?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		updateAccordingToTripChange(abonnementId, tripId)
	}

	override fun onUpdateTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		// Only a null message is replaced by the generic text here.
		if (errorMsg == null) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}

	override fun onRemoveTripRefuelEventSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		updateAccordingToTripChange(abonnementId, tripId)
	}

	override fun onRemoveTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		if (errorMsg == null) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}


	/**
	 * The list has no header view; onCreateHeaderView still returns a blank View.
	 */
	override fun shouldShowHeaderView(): Boolean {
		return false
	}

	override fun onCreateHeaderView(parent: ViewGroup): View {
		return View(parent.context)
	}

	override fun onVehicleMarkerClicked(vehiclePosition: LatLng) {

	}

	/**
	 * No view pager, expanded view or title is provided, and the action bar is hidden for this
	 * screen.
	 */
	override fun getViewPager(): ViewPager? {
		return null
	}

	override fun getExpandedView(parent: ViewGroup): View? {
		return null
	}

	override fun getTitle(): String? {
		return null
	}

	override fun shouldHideActionBar(): Boolean {
		return true
	}

	override fun onCreateActivity(activity: Activity?) {

	}
}
