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
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback
import java.lang.ref.WeakReference
import java.util.ArrayList

import javax.inject.Inject

/**
 * Presenter for the trip log list. It implements every backend callback itself, so each request it
 * starts reports back to this object.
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

    companion object {
        /**
         * Saved-state keys, each ending in the type stored under it. A value saved under a renamed
         * key is not found on restore.
         */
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
        /**
         * Number of trips requested per page when more trips are loaded on scroll.
         */
        private const val TRIP_ITEMS_PER_PAGE = 20

        /**
         * Swipe action identifiers; the values must stay distinct so the chosen action can be told
         * apart.
         */
        private const val IDENTIFIER_SWIPE_ACTION_SELECT_DRIVER = "IDENTIFIER_SWIPE_ACTION_SELECT_DRIVER"
        private const val IDENTIFIER_SWIPE_ACTION_REFUEL = "IDENTIFIER_SWIPE_ACTION_REFUEL"
        private const val IDENTIFIER_SWIPE_ACTION_MORE = "IDENTIFIER_SWIPE_ACTION_MORE"
        /**
         * Each tag and request id equals its own name, so no two collide.
         */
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
         * Categories and drivers each have two request ids, one marked AND_SHOW_SELECTION; keep
         * them distinct so the two kinds of result can be told apart.
         */
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_AND_SHOW_SELECTION_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_AND_SHOW_SELECTION_REQUEST_ID"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
        private const val TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID = "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"

        // Item view types of the trip list: collapsed and expanded trip rows
        private const val DEFAULT_ITEM_VIEW = 0
        private const val EXPANDED_ITEM_VIEW = 1
    }

    /**
     * Every lateinit field below throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    private lateinit var mTripSections: ArrayList<TripSection>
    /**
     * Zero until a count is known; saved and restored with the other list state.
     */
    private var mTotalTripsCount = 0
    private lateinit var mAdapter: GenericRecyclerViewAdapter
    private lateinit var mTripFilter: TripFilter
    private lateinit var mAvailableMetricOptions: List<Int>
    /**
     * Held weakly so this presenter does not keep the delegate alive; get() returns null once the
     * delegate has been collected.
     */
    private lateinit var mVehicleSwitchDelegate: WeakReference<VehicleSwitchDelegate>
    /**
     * Null until a vehicle is set.
     */
    private var mCurrentVehicleId: Int? = null
    /**
     * Set while the first page of trips is loading.
     */
    private var mIsLoadingTrips = false
    /**
     * Set while a further page is loading. Kept apart from mIsLoadingTrips so the two loads are
     * tracked independently.
     */
    private var mIsLoadingMoreTrips = false
    /**
     * Whether another page may still be requested; saved under its own key.
     */
    private var mMoreTripsAvailable = false
    private var mSelectedMetricFeature = 0
    /**
     * Injected, so it is only usable after injection has run.
     */
    @Inject lateinit var mNavigationController: SharedNavigationController
    @Inject lateinit var mApplicationContext: Context
    /**
     * Reading this before a trip has been assigned throws, so it must be set before any action
     * that uses it.
     */
    private lateinit var mSelectedTrip: Trip
    private lateinit var mAddRefuelButtonListener: AddRefuelButtonListener
    private lateinit var mAnalyticsHelper: ConnectedCarAnalyticsHelper
    private lateinit var mCurrentVehicle: GsonUserResponse.Vehicle
    private lateinit var mVehicleLocation: Location
    private lateinit var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl
    private lateinit var vehicleViewPresenterImpl: VehicleViewPresenterImpl
    private lateinit var mInitialScreenPresenter: InitialScreenPresenterImpl
    private lateinit var vehicleViewDelegate: VehicleViewDelegate
    private lateinit var mEndlessScrollingListener: EndlessScrollListener
    private lateinit var mMetricSwitchSelectionListener: MetricSwitchSelectionListener
    private lateinit var mStickyHeadersDelegate: StickyHeadersDelegate
    private lateinit var mDividerItemDecorationDelegate: DividerItemDecorationDelegate
    private lateinit var mGestureListener: TripLogViewPresenterImpl.GestureListener
    private lateinit var mSwipeTouchHelperDelegate: SwipeTouchHelperCallback.Delegate

}
