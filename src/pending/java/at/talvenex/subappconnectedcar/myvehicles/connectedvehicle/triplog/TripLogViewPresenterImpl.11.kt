package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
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
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import java.util.Date
import javax.inject.Inject
import retrofit.RetrofitError

class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(), TripLogViewPresenter,
	StackViewDelegate, StackViewDataSource, FetchTripEventsCallback, FetchTripDtcsCallback,
	DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback,
	FetchCategoriesCallback, FetchRefuelEventCallback,
	PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback,
	RemoveTripCategoryCallback, CategoriesChangedListener, RecentCategoriesChangedListener,
	SetTripDriverCallback, RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback,
	DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback,
	RemoveTripRefuelEventCallback {

	/**
	 * This must be injected before any failure callback runs, because those read their fallback
	 * strings from it.
	 */
	@Inject
	lateinit var mApplicationContext: Context

	companion object

	/**
	 * When this is null, every callback that checks an abonnementId is ignored.
	 */
	internal var mCurrentVehicle: GsonUserResponse.Vehicle? = null
	/**
	 * This stays null until the first device information callback, whether that callback reports
	 * success or failure.
	 */
	private var mVehicleLocation: Location? = null

	/**
	 * Groups trips under one date. Because it is Serializable, serializing a section only works if
	 * Trip and SwipeActionItem can be serialized too.
	 */
	class TripSection : Serializable {
		var date: Date
		val trips: ArrayList<Trip>
		/**
		 * The map is replaced as a whole, while the trips list reference stays fixed and can only
		 * be changed in place.
		 */
		var swipeActions: HashMap<Int, ArrayList<SwipeActionItem>>

		constructor(date: Date, trips: ArrayList<Trip>, swipeActions: HashMap<Int, ArrayList<SwipeActionItem>>) {
			this.date = date
			this.trips = trips
			this.swipeActions = swipeActions
		}
	}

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

	override fun onFetchCategoriesFailure(requestId: String, error: RetrofitError?) {

	}

	override fun onSetTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?) {
		// Callbacks can arrive after mCurrentVehicle has changed or been cleared. A result for any
		// other abonnementId, or one that arrives while no vehicle is set, returns here. It then
		// neither hides the current loading indicator nor shows an error.
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		var errorMsg = error?.localizedMessage
		// If the error is null, or its message is null or blank, a generic localized title is
		// shown so the user always sees some text.
		if (errorMsg.isNullOrBlank()) errorMsg = mApplicationContext.getString(R.string.cc_unknown_error_title)
		showUpdateTagError(errorMsg)
	}

	override fun onRemoveTripCategorySuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) {
		if (mCurrentVehicle?.connectedCar?.abonnementId != abonnementId) return
		view?.setShowLoadingIndicator(false, false)
		// The returned updatedTrip is not used. The refresh goes by abonnementId and tripId
		// through the tag-specific update, while note and refuel results use
		// updateAccordingToTripChange.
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

	override fun onCategoriesChanged(categories: List<Category>) {
		// A plain category change only redraws the rows. The swipe actions are rebuilt only when
		// the recent categories change.
		reloadTripsAdapter()
	}

	override fun onRecentCategoriesChanged(categories: List<Category>) {
		// Swipe actions are rebuilt before the reload so the redrawn rows pick up actions for the
		// new recent categories.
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

		// Failure also reads the last known location for the device and redraws the map, just as
		// success does. The map therefore never depends on the fetch having worked.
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
	 * The stack container is given no header, pager, expanded view or title, and the action bar is
	 * hidden while this presenter is shown.
	 */
	override fun shouldShowHeaderView(): Boolean {
		return false
	}

	override fun onCreateHeaderView(parent: ViewGroup): View? {
		return null
	}

	override fun onVehicleMarkerClicked(vehiclePosition: LatLng) {

	}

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

	override fun onCreateActivity(activity: Activity) {

	}
}
