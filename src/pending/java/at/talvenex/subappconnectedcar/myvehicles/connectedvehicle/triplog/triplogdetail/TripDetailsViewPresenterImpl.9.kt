package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.DeleteTripCallback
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
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import java.lang.ref.WeakReference
import java.util.Date
import java.util.TimerTask
import javax.inject.Inject
import retrofit.RetrofitError

class TripDetailsViewPresenterImpl : GenericViewPresenter<StackContainerLayout>(),
        TripDetailsViewPresenter, ActivityLifecycleAwarePresenter, StackContainerLayout.RefreshListener,
        StackViewDataSource, StackViewDelegate, SetTripDriverCallback, RemoveTripDriverCallback,
        SetTripCategoryCallback, RemoveTripCategoryCallback, SetTripNoteCallback, RemoveTripNoteCallback,
        FetchRefuelEventCallback, DeviceInformationEngine.FetchVehicleStateCallback, FetchCategoriesCallback,
        DriversEngine.FetchDriversCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback,
        FetchTripEventsCallback, FetchTripDtcsCallback {

    /**
     * The tags and request ids must stay unique so dismissals and callbacks match only this
     * presenter's dialogs and requests.
     */
    companion object {
        private const val FETCH_CATEGORIES_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
        private const val CATEGORIES_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
        private const val FETCH_CATEGORIES_ERROR_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_ERROR_DIALOG_TAG"
        private const val FETCH_DRIVERS_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"
        private const val DRIVERS_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"
        private const val FETCH_DRIVERS_ERROR_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG"
        private const val HEADER_MAP_VIEW_PRESENTER_KEY = "TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY"
        private const val LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
    }

    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * The subscription id never changes, while tripId is a var and can be replaced.
     */
    private val abonnementId: String
    private var tripId: String
    private var trip: Trip? = null
    private var parkingTimeAfter: Long? = null
    private val mAnalyticsHelper = ConnectedCarAnalyticsHelper()

    override fun shouldShowHeaderView(): Boolean {
        // always show the header view
        return true
    }

    override fun onCreateActivity(activity: Activity) {
    }

    override fun onFetchCategoriesSuccess(requestId: String, categories: List<Category>) {
        // Results for other request ids are ignored, so only requests started here close this
        // loading dialog.
        when (requestId) {
            FETCH_CATEGORIES_REQUEST_ID -> {
                dismissLoadingDialog(CATEGORIES_LOADING_DIALOG_TAG)
                // Decides on the engine's shared category cache, not on the list passed in. An
                // empty cache shows an error instead of the sheet.
                if (CategoryEngineImpl.categories.isNotEmpty()) {
                    showChooseCategoryBottomSheet()
                } else {
                    showNoCategoriesError()
                }
            }
        }
    }

    override fun onFetchCategoriesFailure(requestId: String, error: RetrofitError?) {
        when (requestId) {
            FETCH_CATEGORIES_REQUEST_ID -> {
                dismissLoadingDialog(CATEGORIES_LOADING_DIALOG_TAG)
                // Falls back to the generic title when there is no error or its message is null.
                var errorMessage = error?.localizedMessage ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
                // A message that is empty or only whitespace also gets the fallback text.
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

    override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
        when (requestId) {
            FETCH_DRIVERS_REQUEST_ID -> {
                dismissLoadingDialog(DRIVERS_LOADING_DIALOG_TAG)
                // Decides on the engine's shared driver cache. An empty cache shows an error
                // instead of the sheet.
                if (DriversEngineImpl.drivers.isNotEmpty()) {
                    showChooseDriverBottomSheet()
                } else {
                    showNoDriversError()
                }
            }
        }
    }

    override fun onFetchDriversFailure(requestId: String, error: Throwable?) {
        when (requestId) {
            FETCH_DRIVERS_REQUEST_ID -> {
                dismissLoadingDialog(DRIVERS_LOADING_DIALOG_TAG)
                // Same fallback as for categories: a null or blank message uses the generic title.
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
     * Left empty, so a failed fetch leaves the map at its previous location.
     */
    override fun onFetchDeviceInformationFailure(deviceId: String, error: Throwable?) {
        // not handled
    }

    override fun onFetchDeviceInformationSuccess(deviceId: String, deviceInformation: DeviceInformation) {
        // The map is updated only if the child under this key is a map presenter and a last known
        // location exists. Otherwise the header stays unchanged.
        val childPresenter = findChildPresenter(HEADER_MAP_VIEW_PRESENTER_KEY)
        val headerMapViewPresenter = childPresenter as? VehicleInfoMapViewPresenterImpl

        val lastKnownLocation = DeviceInformationEngineImpl.getLastKnownLocationForDeviceId(deviceId)
        if (lastKnownLocation != null && headerMapViewPresenter != null) {
            headerMapViewPresenter.setVehicleLocation(lastKnownLocation, true)
        }
    }

    override fun onFetchRefuelEventSuccess(abonnementId: String, updatedTrip: Trip?) {
        updatedTrip?.let {
            // Only responses for this subscription and trip are applied, and the trip id is
            // matched ignoring case. A null trip is dropped.
            if (this.abonnementId == abonnementId && tripId.equals(updatedTrip.id, true)) {
                updateAccordingToTripChange(updatedTrip)
            }
        }
    }

    override fun onFetchRefuelEventFailure(error: RetrofitError?) {
        // not handled
    }

    override fun onFetchTripDtcsFailure(abonnementId: String, tripId: String, error: RetrofitError?) {
    }

    override fun onFetchTripEventsFailure(abonnementId: String, tripId: String, error: RetrofitError?) {
    }

    override fun onUpdateTripRefuelEventSuccess(abonnementId: String, tripId: String, refuelEvent: RefuelEvent, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId) {
            // Matched against the current tripId, which can differ from the loaded trip's id.
            if (this.tripId == tripId) {
                dismissLoadingIndicator()

                if (updatedTrip != null) {
                    updateAccordingToTripChange(updatedTrip)
                } else {
                    // With no cached trip there is nothing to patch, but the loading indicator has
                    // already been dismissed.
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

    override fun onUpdateTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId) {
            // Matched against the loaded trip's id rather than tripId, so no failure matches while
            // trip is still null.
            if (tripId == this.trip?.id) {
                dismissLoadingIndicator()

                showErrorMessage(error)
            }
        }
    }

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
     * The presenter is held weakly so a scheduled timer does not keep it alive after its screen is
     * gone.
     */
    class ParkingTimerTask internal constructor(
            private val tripEndTimestamp: Date,
            val presenter: WeakReference<TripDetailsViewPresenterImpl>) : TimerTask() {

        override fun run() {
            val now = Date()
            if (now.after(tripEndTimestamp)) {
                // Parking time is milliseconds since the trip ended. For example, an end at
                // 10:00:00 and a run at 10:05:30 give 330000.
                presenter.get()?.parkingTimeAfter = now.time - tripEndTimestamp.time
            } else {
                // Null whenever the current time is not after the trip end, so the view never
                // receives a negative duration.
                presenter.get()?.parkingTimeAfter = null
            }

            // The presenter is looked up again when the runnable executes, so a presenter
            // collected in the meantime is skipped.
            val updateParkingTimeViewRunnable = Runnable { presenter.get()?.updateParkingTimeView() }

            // the view may only be updated on the main thread
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // Off the main thread the update is posted to the main looper and runs later, not
                // before this method returns.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(updateParkingTimeViewRunnable)
            } else {
                updateParkingTimeViewRunnable.run()
            }
        }
    }

    /**
     * Inner class so the delete can use the presenter's subscription id, analytics and dialogs.
     * The trip to delete is fixed when the listener is created.
     */
    inner class DeleteTripListener(private val trip: Trip) : WarningDialogFragment.PositiveButtonClickListener {

        override fun onPositiveButtonClick() {
            mAnalyticsHelper.trackEventTripDetailDeleteTrip()

            showLoadingDialog(applicationContext.resources.getString(R.string.smartconnect__trip_detail_delete_loading_message), LOADING_DIALOG_TAG)

            TripEngineImpl.deleteTrip(abonnementId, trip.id, object : DeleteTripCallback {
                // Success only closes the loading dialog. Any further screen change is not handled
                // here.
                override fun onDeleteTripSuccess(abonnementId: String, tripId: String) {
                    dismissLoadingDialog(LOADING_DIALOG_TAG)
                }

                override fun onDeleteTripFailure(abonnementId: String, tripId: String, error: Throwable?) {
                    dismissLoadingDialog(LOADING_DIALOG_TAG)
                    showErrorMessage(error)
                }
            })
        }
    }

    /**
     * Event to trigger that the next or previous trip is selected
     */
    class NextOrPreviousTripSelectedEvent(val abonnementId: String, val tripId: String)
}
