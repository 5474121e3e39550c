package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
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
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.DeleteTripItemView
import com.squareup.otto.Subscribe
import javax.inject.Inject

/**
 * Presenter for the trip detail stack. Every backend callback first checks abonnementId and
 * tripId, so results for any other trip or subscription are ignored.
 */
class TripDetailsViewPresenterImpl(private val abonnementId: String, private var tripId: String) : GenericViewPresenter<StackContainerLayout>(), TripDetailsViewPresenter,
        ActivityLifecycleAwarePresenter, StackContainerLayout.RefreshListener, StackViewDataSource, StackViewDelegate,
        SetTripDriverCallback, RemoveTripDriverCallback, SetTripCategoryCallback, RemoveTripCategoryCallback,
        SetTripNoteCallback, RemoveTripNoteCallback, FetchRefuelEventCallback, DeviceInformationEngine.FetchVehicleStateCallback,
        FetchCategoriesCallback, DriversEngine.FetchDriversCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback,
        FetchTripEventsCallback, FetchTripDtcsCallback {

    /**
     * Tags let dialogs be found and dismissed later. The key finds the map header child presenter.
     */
    companion object {
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_DELETE_TRIP_ALERT_DIALOG_TAG =
                "TRIP_DETAILS_VIEW_PRESENTER_IMPL_DELETE_TRIP_ALERT_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG =
                "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
        private const val TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG =
                "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        private const val TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY =
                "TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY"
    }

    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Null until the trip is loaded. While it is null, the delete button does nothing, and success
     * callbacks without an updated trip change nothing on screen.
     */
    private var trip: Trip? = null

    //region - Overrides -

    // ActivityLifecycleAwarePresenter

    override fun onStart() {
        (findChildPresenter(TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY) as? VehicleInfoMapViewPresenterImpl)
                ?.onStart()
    }

    /**
     * Each lifecycle call is forwarded to the map header child. The safe cast makes this a no-op
     * when that child is absent or of another type.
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

    override fun onCreateFooterView(parent: ViewGroup): View? {
        val view = DeleteTripItemView(parent.context)
        view.setOnDeleteButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener captures the trip as it was when delete was tapped, not any later
                // reload.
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
        super.onBecameVisible()
        // Content is reloaded every time the view becomes visible, after the base class has
        // handled visibility.
        reloadContent()
    }

    //endregion

    //region - Callbacks -

    @Subscribe fun onChooseCategoryFromBottomSheet(event: ChooseCategoryBottomSheetController.ChooseCategoryEvent) {
        // The sheet is dismissed even when the event belongs to another trip. Only the backend
        // call below is filtered.
        navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG)?.dismiss()
        // Bus events reach every subscribed presenter, so only events for this trip start a
        // request.
        if (event.tripId == tripId) {
            showLoadingIndicator()
            TripEngineImpl.setTripCategory(abonnementId, tripId, event.tagId)
        }
    }

    @Subscribe fun onChooseDriverFromBottomSheet(event: ChooseDriverBottomSheetController.ChooseDriverEvent) {
        navigationController.getDialogFragment(TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG)?.dismiss()
        if (event.tripId == tripId) {
            showLoadingIndicator()
            TripEngineImpl.setTripDriver(abonnementId, tripId, event.driverId)
        }
    }

    /**
     * Unlike the category and driver handlers, this handler does not dismiss any dialog.
     */
    @Subscribe fun onSaveNote(event: NoteFragmentViewPresenterImpl.SetTripNoteEvent) {
        if (event.tripId == tripId) {
            showLoadingIndicator()
            TripEngineImpl.setTripNote(abonnementId, tripId, event.note)
        }
    }

    /**
     * There is no tripId filter here. Any saved personal zone re-reads this trip from the engine
     * and rebuilds the sections before reloading.
     */
    @Subscribe fun onCreateNewStartPersonalZone(event: QuickCreatePersonalZoneFragmentViewPresenterImpl.SavePersonalZoneEvent) {
        trip = TripEngineImpl.getTrip(abonnementId, tripId)
        setupSections()
        reloadContent()
    }

    override fun onFetchTripEventsSuccess(abonnementId: String, trip: Trip) {
        // The incoming trip id is compared with the lowercased tripId, so a tripId containing
        // uppercase letters still matches a lowercase trip id.
        if (this.abonnementId == abonnementId && trip.id == this.tripId.toLowerCase()) {
            updateAccordingToTripChange(trip)
        }
    }

    override fun onFetchTripDtcsSuccess(abonnementId: String, trip: Trip) {
        if (this.abonnementId == abonnementId && trip.id == this.tripId.toLowerCase()) {
            updateAccordingToTripChange(trip)
        }
    }

    override fun onSetTripDriverSuccess(abonnementId: String, tripId: String, driverId: String?, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            // Pairs with showLoadingIndicator in the bus handlers. The indicator is dismissed
            // before the view is updated.
            dismissLoadingIndicator()
            if (updatedTrip != null) {
                updateAccordingToTripChange(updatedTrip)
            } else {
                // When the backend returns no updated trip, a local copy is patched. Only the
                // driver changes, and every other field is carried over from the cached trip.
                trip?.let { trip ->
                    this.trip = TripEngineImpl.patchTrip(trip, trip.tagIds, driverId, trip.note, trip.events, trip.dtcs, trip.refuelEvent)
                    updateAccordingToTripChange(this.trip!!)
                }
            }
        }
    }

    /**
     * On failure the cached trip is left unchanged and only the error is shown.
     */
    override fun onSetTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            showErrorMessage(error)
        }
    }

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

    override fun onSetTripCategorySuccess(abonnementId: String, tripId: String, categoryId: String, updatedTrip: Trip?) {
        if (this.abonnementId == abonnementId && this.tripId == tripId) {
            dismissLoadingIndicator()
            // The category is recorded as recent even if no local trip exists to patch.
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

    //endregion

}
