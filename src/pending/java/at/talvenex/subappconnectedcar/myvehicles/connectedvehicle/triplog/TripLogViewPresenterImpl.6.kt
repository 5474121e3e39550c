package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.model.Category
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
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import java.util.ArrayList
import javax.inject.Inject
import retrofit.RetrofitError

/**
 * Presenter for the trip log. It is itself the stack view's delegate and data source, and it
 * receives the trip, driver, category, zone, refuel and vehicle-state callbacks.
 */
class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(), TripLogViewPresenter, StackViewDelegate, StackViewDataSource,
        FetchTripEventsCallback, FetchTripDtcsCallback, DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback, FetchCategoriesCallback, FetchRefuelEventCallback,
        PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback, RemoveTripCategoryCallback, CategoriesChangedListener,
        RecentCategoriesChangedListener, SetTripDriverCallback, RemoveTripDriverCallback, SetTripNoteCallback,
        RemoveTripNoteCallback, DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {

    companion object

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    @Inject
    lateinit var mApplicationContext: Context

    internal var mCurrentVehicle: GsonUserResponse.Vehicle? = null

    internal var mSelectedTrip: Trip? = null

    private lateinit var mTripFilter: TripFilter

    internal var mAdapter: GenericRecyclerViewAdapter? = null

    internal val mTripSections: ArrayList<TripSection> = ArrayList()

    internal var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl? = null

    // In case of parked vehicle, fetch trips list and use last trip to render map
    internal fun updateLastTripForParkingVehicle() {
        // Stays null unless the vehicle has an abonnement id and a device id, is PARKED, and one
        // of its trips is the last completed trip. In that case nothing is drawn on the map.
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
                            // The first trip that matches wins and the loop stops.
                            if (TripEngineImpl.isLastCompletedTrip(abonnementId, trip.id)) {
                                lastTrip = trip
                                break
                            }
                        }
                    }
                }
            }
        }

        lastTrip?.let {
            val polyline = it.routePolyline
            val tagId = it.tagId
            var category: Category? = null
            if (tagId != null) {
                category = CategoryEngineImpl.getCategory(tagId)
            }
            // A trip without a tag, or whose category has no color, uses the default polyline
            // color resource.
            var tripPolylineColorCode = category?.color
            if (tripPolylineColorCode == null) {
                tripPolylineColorCode = mApplicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
            }

            // A trip with null events is given an empty list, so the marker helper always gets a
            // list.
            val eventsList: List<TripEvent> = it.events ?: ArrayList()
            val eventsMarkers = TripHelper.getEventsMarkers(eventsList, mApplicationContext)
            val markerOptions = TripHelper.getMarkerOptionsForTrip(it, mApplicationContext, 1)
            val dTCsMarkers = TripHelper.getDTCsMarkers(it, mApplicationContext)

            vehicleInfoMapViewPresenter?.setTripInfo(1,
                    polyline, tripPolylineColorCode, markerOptions, eventsMarkers,
                    dTCsMarkers, false, true)
        }

    }

    private fun showVehicleLocationError() {
        val errorText = mApplicationContext.resources.getString(R.string.smartconnect__triplog_vehicle_position_error_title)
        val subtitleText = mApplicationContext.resources.getString(R.string.smartconnect__triplog_vehicle_position_error_subtitle)
        view?.showVehiclePositionError(errorText, subtitleText)
    }

    private fun reloadTripsAdapter() {
        mAdapter?.updateDelegateAndNotifyDataSetChanged(this)
    }

    internal fun updateTripsView() {
        // The adapter is refreshed first, even when the list is empty, so no old rows stay behind
        // the empty view.
        reloadTripsAdapter()

        // In case there are no trips we need to show an empty view
        if (mTripSections.size <= 0) {
            showNoTripsErrorView()
        } else {
            view?.showContentView()
        }
    }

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

    private fun updateAccordingToTagChange(abonnementId: String, tagTripId: String) {
        // Data is updated before the map and the list are refreshed, because both read it.
        setupDataAccordingToTripChange(abonnementId, tagTripId)
        updateMapAccordingToTripTagChange(tagTripId)
        updateTripsView()
    }

    /**
     * Unlike a tag change, this leaves the map as it is.
     */
    private fun updateAccordingToTripChange(abonnementId: String, tagTripId: String) {
        setupDataAccordingToTripChange(abonnementId, tagTripId)
        updateTripsView()
    }

    private fun showLoadingTripsError() {
        // On a loading error, trips already shown stay visible. The empty view appears only when
        // there is nothing to show.
        if (mTripSections.size <= 0) {
            showNoTripsErrorView()
        }
    }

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

    private fun showUpdateTagError(errorMessage: String?) {
        var realErrorMessage = errorMessage
        // Only a null message is replaced. An empty string is shown as it is.
        if (realErrorMessage == null) {
            realErrorMessage = mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }
        view?.showSnackBar(realErrorMessage, null, null)
    }

    private fun showLoadingDialog(title: String, tag: String) {
        val dialogFragment = SimpleDialogFragment.newInstance(null, title, true, true)
        // The dialog cannot be cancelled, so it stays open until it is dismissed by its tag.
        dialogFragment.isCancelable = false
        mNavigationController.showDialogFragment(dialogFragment, tag)
    }

    private fun dismissLoadingDialog(tag: String) {
        // Does nothing if no dialog is shown under this tag.
        mNavigationController.getDialogFragment(tag)?.dismiss()
    }

    // Helper for adding tag to trip
    // Update categories if needed before showing bottomsheet to give user choice
    internal fun handleCategoriesUpdateAndShowBottomSheet(tripId: String) {
        // Check if categories have loaded for this session, if yes show bottom sheet
        if (CategoryEngineImpl.hasFetchedCategoriesAtLeastOnce) {
            // Show bottomsheet only if there are categories
            if (!CategoryEngineImpl.categories.isEmpty()) {
                showChooseCategoryBottomSheet(tripId)
            } else { // No categories
                showNoCategoriesError()
            }
        } else {
            // Load categories at least once first
            val title = mApplicationContext.resources.getString(R.string.smartconnect__triplog_categories_loading_title)
            val tag = "TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
            // The tag is what dismissLoadingDialog later uses to find and close this dialog, so
            // both must match.
            showLoadingDialog(title, tag)
            // Registered before fetchCategories is called so a fast reply still reaches this
            // listener. It unregisters itself on both success and failure, so it handles one
            // matching reply and no more.
            CategoryEngineImpl.register(object : FetchCategoriesCallback {
                override fun onFetchCategoriesSuccess(requestId: String, categories: List<Category>) {
                    // Replies for other request ids are ignored, and the listener stays registered
                    // until a reply with this id arrives.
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

                override fun onFetchCategoriesFailure(requestId: String, error: RetrofitError?) {
                    if (requestId == "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID") {
                        CategoryEngineImpl.unregister(this)
                        dismissLoadingDialog("TRIP_LOG_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG")
                        val localizedMessage = error?.localizedMessage
                        val errorMessage = when {
                            // A null or blank message falls back to the generic error title.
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
            // This request id must match the one checked in both callbacks, or the listener never
            // unregisters and the loading dialog stays open.
            CategoryEngineImpl.fetchCategories("TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_AND_SHOW_SELECTION_REQUEST_ID")
        }
    }
}
