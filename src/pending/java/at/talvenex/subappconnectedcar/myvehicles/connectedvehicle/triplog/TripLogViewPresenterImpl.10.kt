package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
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
import at.talvenex.subappconnectedcar.backend.trip.TripDeletedEvent
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.LoadMoreProgressView
import com.squareup.otto.Subscribe
import javax.inject.Inject

/**
 * Presenter for a vehicle's trip log. It receives bus events from the filter and the bottom
 * sheets, and backend callbacks for trips, drivers, categories, zones and refuels. Every
 * trip-changing result is checked against the current vehicle's abonnement ID before it touches
 * the list.
 */
class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(), TripLogViewPresenter, StackViewDelegate, StackViewDataSource,
                                 FetchTripEventsCallback, FetchTripDtcsCallback, DriversEngine.FetchDriversCallback,
                                 DriversEngine.EditDriverCallback, FetchCategoriesCallback, FetchRefuelEventCallback,
                                 PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback, RemoveTripCategoryCallback,
                                 CategoriesChangedListener, RecentCategoriesChangedListener, SetTripDriverCallback,
                                 RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback,
                                 DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback
{
    companion object {
        /**
         * These tags are used to look up and dismiss the open bottom sheets when a choice event
         * arrives.
         */
        const val TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        const val TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG = "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
    }

    // The footer is the progress row shown while more trips load.
    override fun onCreateFooterView(parent: ViewGroup): View {
        return LoadMoreProgressView(parent.context)
    }

    // Lifecycle calls go to the map header presenter. They are skipped until that presenter has
    // been assigned.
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

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    private var mTripFilter: TripFilter? = null
    val mTripSections = ArrayList<TripSection>()
    private var mCurrentVehicle: GsonUserResponse.Vehicle? = null

    var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl? = null

    var mSelectedTrip: Trip? = null

    @Subscribe
    fun onTripFilterEvent(tripFilter: TripFilter) {
        mTripFilter = tripFilter
        updateFilterStateView()
        // A new filter makes the loaded pages stale, so the log is requested again starting at 0.
        requestTripLog(0, true)
    }

    @Subscribe
    fun onTripDeleted(event: TripDeletedEvent) {
        val abonnementID = event.abonnementId
        // Deletions for another vehicle's abonnement are ignored, so the shown list is only edited
        // for its own trips.
        if (abonnementID != mCurrentVehicle?.connectedCar?.abonnementId) {
            return
        }
        // Clearing the selection keeps the map and list from pointing at a trip that no longer
        // exists.
        if (mSelectedTrip?.id == event.tripId) {
            mSelectedTrip = null
        }
        // Iterate over a copy, empty sections are removed from mTripSections inside the loop
        for (tripSection in ArrayList(mTripSections)) {
            tripSection.trips.find { trip -> trip.id == event.tripId }?.let { trip ->
                val tripIndex = tripSection.trips.indexOf(trip)
                if (tripIndex >= 0) {
                    tripSection.trips.removeAt(tripIndex)
                    tripSection.swipeActions.remove(tripIndex)
                }
                // A section left without trips is dropped entirely, and the data is rebuilt so
                // section positions match mTripSections again.
                if (tripSection.trips.size <= 0) {
                    mTripSections.remove(tripSection)
                    setupData()
                }
            }
        }
        updateView()
    }

    @Subscribe
    fun onChooseDriverFromBottomSheet(event: ChooseDriverBottomSheetController.ChooseDriverEvent) {
        // Close dialog
        mNavigationController.getDialogFragment(TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG)?.dismiss()

        // Get trip
        val findTripIndexPair = findTripIndexPair(tripId = event.tripId ?: return) ?: return
        val getTrip = getTrip(section = findTripIndexPair.first, item = findTripIndexPair.second) ?: return
        val abonnementID = mCurrentVehicle?.connectedCar?.abonnementId ?: return

        // Set trip driver 🙌🏻
        view?.setShowLoadingIndicator(visible = true, cancelable = false)
        TripEngineImpl.setTripDriver(abonnementID = abonnementID, tripID = getTrip.id, driverId = event.driverId)
    }

    @Subscribe
    fun onChooseCategoryFromBottomSheet(event: ChooseCategoryBottomSheetController.ChooseCategoryEvent) {
        // The sheet is dismissed before the guards, so it closes even when the event carries no
        // trip ID or no vehicle is set.
        mNavigationController.getDialogFragment(TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG)
                ?.dismiss()
        val tripID = event.tripId ?: return
        val abonnementID = mCurrentVehicle?.connectedCar?.abonnementId ?: return
        setTripCategory(abonnementId = abonnementID, tripId = tripID, categoryId = event.tagId)
    }

    @Subscribe
    fun onSaveNote(event: NoteFragmentViewPresenterImpl.SetTripNoteEvent) {
        val abonnementID = mCurrentVehicle?.connectedCar?.abonnementId ?: return
        view?.setShowLoadingIndicator(visible = true, cancelable = false)
        TripEngineImpl.setTripNote(abonnementID = abonnementID, tripID = event.tripId, tripNote = event.note)
    }

    @Subscribe
    fun onCreateNewStartPersonalZone(event: QuickCreatePersonalZoneFragmentViewPresenterImpl.SavePersonalZoneEvent) {
        if (event.abonnementId != mCurrentVehicle?.connectedCar?.abonnementId) {
            return
        }
        // A zone created for a trip other than the selected one needs no redraw here.
        if (mSelectedTrip?.id == event.tripId) {
            reloadTripsAdapter()
        }
    }

    override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
        reloadTripsAdapter()
    }

    override fun onEditDriverSuccess(driver: Driver) {
        reloadTripsAdapter()
    }

    override fun onFetchTripEventsSuccess(abonnementId: String, trip: Trip) {
        // The trip data is always refreshed. The map is redrawn only for the selected trip, and
        // only when it has events to draw.
        setupDataAccordingToTripChange(abonnementId = abonnementId, tripId = trip.id)
        if (mSelectedTrip?.id == trip.id && trip.events?.isNotEmpty() == true) {
            updateMapView()
        }
    }

    override fun onFetchTripDtcsSuccess(abonnementId: String, trip: Trip) {
        setupDataAccordingToTripChange(abonnementId = abonnementId, tripId = trip.id)
        // New DTCs for the selected trip also change the list rows, so the adapter is reloaded
        // along with the map.
        if (mSelectedTrip?.id == trip.id && trip.dtcs?.isNotEmpty() == true) {
            updateMapView()
            reloadTripsAdapter()
        }
    }

    override fun onSetTripDriverSuccess(abonnementId: String, tripId: String, driverId: String?, updatedTrip: Trip?)
    {
        // Results for another abonnement return before the indicator is touched, since that
        // request did not come from this vehicle's view.
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(visible = false, cancelable = false)
        updateAccordingToTripChange(abonnementId = abonnementId, tripId = tripId)
    }

    override fun onSetTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?)
    {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(visible = false, cancelable = false)
        // A null or blank localized message falls back to the generic unknown-error text, so the
        // user never sees an empty error.
        showUpdateTagError(error = error?.localizedMessage?.takeIf { it.isNotBlank() } ?: mApplicationContext.getString(R.string.cc_unknown_error_title))
    }

    override fun onRemoveTripDriverSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(visible = false, cancelable = false)
        updateAccordingToTripChange(abonnementId = abonnementId, tripId = tripId)
    }

    override fun onRemoveTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?) {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(visible = false, cancelable = false)
        showUpdateTagError(error = error?.localizedMessage?.takeIf { it.isNotBlank() } ?: mApplicationContext.getString(R.string.cc_unknown_error_title))
    }

    override fun onFetchCategoriesSuccess(requestId: String, categories: List<Category>) {
        reloadTripsAdapter()
    }

    override fun onFetchPersonalZonesSuccess(contentChanged: Boolean, personalZones: List<PersonalZone>?) {
        reloadTripsAdapter()
    }

    override fun onFetchRefuelEventSuccess(abonnementId: String, updatedTrip: Trip?) {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        // A refuel result without an updated trip leaves the list as it is.
        updatedTrip?.let {
            updateAccordingToTripChange(abonnementId = abonnementId, tripId = it.id)
        }
    }

    override fun onSetTripCategorySuccess(abonnementId: String, tripId: String, categoryId: String, updatedTrip: Trip?)
    {
        if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) {
            return
        }
        view?.setShowLoadingIndicator(visible = false, cancelable = false)
        // The category is recorded as recent only after the backend has accepted it, not when it
        // is picked.
        CategoryEngineImpl.addRecentCategory(categoryID = categoryId)
        updateAccordingToTagChange(abonnementId = abonnementId, tripId = tripId)
    }

}
