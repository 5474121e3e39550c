package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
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
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import javax.inject.Inject

class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(), StackViewDelegate,
        StackViewDataSource, TripLogViewPresenter, CategoriesChangedListener,
        RecentCategoriesChangedListener, FetchTripEventsCallback, FetchTripDtcsCallback,
        DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback, FetchCategoriesCallback,
        FetchRefuelEventCallback, PersonalZonesEngine.FetchPersonalZonesCallback,
        SetTripCategoryCallback, RemoveTripCategoryCallback, DeviceInformationEngine.FetchVehicleStateCallback,
        SetTripDriverCallback, RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback,
        SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {

    companion object

    @Inject
    lateinit var mApplicationContext: Context

    val mAnalyticsHelper = ConnectedCarAnalyticsHelper()

    var mCurrentVehicle: GsonUserResponse.Vehicle? = null
    var mVehicleLocation: Location? = null
    var mSelectedTrip: Trip? = null

    var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl? = null
    private var vehicleViewPresenterImpl: VehicleViewPresenterImpl? = null

    private var mTotalTripsCount = 0
    val mTripSections = ArrayList<TripSection>()

    private var mMoreTripsAvailable = false
    private var mIsLoadingTrips = false
    private var mIsLoadingMoreTrips = false

    /**
     * The filter starts without a date range, so the first request is not limited by date.
     */
    private var mTripFilter: TripFilter = TripFilter().apply {
        startDate = null
        endDate = null
    }

    private var mSelectedMetricFeature: Int = 0

    /**
     * Builds the swipe actions for each trip, keyed by its index in the given list. Every trip
     * gets up to two category actions plus a final "more" action.
     */
    private fun setupSwipeActionsForTrips(tripsList: ArrayList<Trip>): HashMap<Int, ArrayList<SwipeActionItem>> {
        val swipeActionMap = HashMap<Int, ArrayList<SwipeActionItem>>()

        for (tripIndex in 0 until tripsList.size) {
            val trip = tripsList[tripIndex]
            val swipeActionsForTrip = ArrayList<SwipeActionItem>()
            val categories = CategoryEngineImpl.getCategories()
            var categoriesToDisplay = ArrayList<Category>()
            // At most two categories, skipping the one the trip already has
            for (category in categories) {
                if (categoriesToDisplay.size < 2 && trip.tagId != category.id) {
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
            swipeActionMap[tripIndex] = swipeActionsForTrip
        }
        return swipeActionMap
    }

    /**
     * Returns the (section, trip) indices of the trip with this id, or null when no loaded section
     * holds it.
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

    private fun setupDataAccordingToTripChange(abonnementId: String, tripId: String) {
        var updatedTripArrayForPosition: ArrayList<Trip>

        val tripIndex = findTripIndexPair(tripId)
        if (tripIndex != null) {
            val sectionIndex = tripIndex.first
            var tripSection = getTripSection(sectionIndex)

            if (tripSection != null) {
                updatedTripArrayForPosition = ArrayList<Trip>()
                for (trip in tripSection.trips) {
                    // Without an abonnementId the `continue` skips every trip, so the rebuilt list
                    // stays empty and the whole section is removed below.
                    val updatedTrip = TripEngineImpl.getTrip(mCurrentVehicle?.connectedCar?.abonnementId ?: continue, trip.id)

                    if (updatedTrip != null) {
                        val tagIds = mTripFilter.tagIds
                        // With a tag filter set, a trip whose category was changed to one outside
                        // the filter drops out of the section. Trips the engine no longer returns
                        // are dropped too.
                        if (tagIds != null) {
                            if (tagIds.contains(updatedTrip.tagId)) {
                                updatedTripArrayForPosition.add(updatedTrip)
                            }
                        } else {
                            updatedTripArrayForPosition.add(updatedTrip)
                        }
                    }
                }
                // An emptied section is removed rather than kept, so the indices of all later
                // sections shift down by one.
                if (updatedTripArrayForPosition.size <= 0) {
                    val indexOfSectionToRemove = mTripSections.indexOf(tripSection)
                    mTripSections.removeAt(indexOfSectionToRemove)
                } else {
                    tripSection.trips.clear()
                    tripSection.trips.addAll(updatedTripArrayForPosition)
                    // Swipe actions are keyed by position inside the section, so they are rebuilt
                    // whenever the trip list changes.
                    tripSection.swipeActions = setupSwipeActionsForTrips(tripSection.trips)
                }
            }
        }
        // The selected trip is refreshed even when it is in no loaded section, because the map
        // reads it separately.
        mSelectedTrip?.let {
            if (it.id == tripId) {
                mSelectedTrip = TripEngineImpl.getTrip(abonnementId, tripId)
            }
        }
    }

    private fun shouldLoadMore(): Boolean {
        return !mIsLoadingTrips && mMoreTripsAvailable
    }

    override fun loadMoreTrips(): Boolean {
        // Nothing is requested while a load is running or after the backend reported no more
        // trips.
        if (!shouldLoadMore()) return false
        // The flag is set before the adapter reload so the reload already sees the loading-more
        // state.
        mIsLoadingMoreTrips = true
        reloadTripsAdapter()
        // The offset is the number of trips counted so far, so the next page starts right after
        // them.
        requestTripLog(mTotalTripsCount, false)
        mAnalyticsHelper.trackEventTripLogLoadMoreTripsTriggered()
        return true
    }

    private fun updateView() {
        updateFilterStateView()
        updateMapView()
        vehicleViewPresenterImpl?.setVehicle(mCurrentVehicle)
        updateQuickFeatureSwitchView()
        updateTripsView()
    }

    private fun updateFilterStateView() {
        // An empty tagIds list still counts as an active filter, because only null is treated as
        // unset.
        if (mTripFilter.startDate != null || mTripFilter.endDate != null || mTripFilter.tagIds != null) {
            view?.setShowFilterIndicator(true)
        } else {
            view?.setShowFilterIndicator(false)
        }
    }
    private fun updateQuickFeatureSwitchView() {
        view?.updateQuickFeatureSwitch(MetricSwitchFeature.getMetricSwitchOptionTitleAccordingToDeviceScreenSize(mApplicationContext, mSelectedMetricFeature))
    }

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
                val categoryId = selectedTrip.tagId
                val category = if (categoryId != null) CategoryEngineImpl.getCategory(categoryId) else null
                // A trip without a category, or with an unknown one, uses the default polyline
                // colour from resources.
                val polylineColorHex = category?.color
                        ?: mApplicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
                val tripStartEndMarkersList = TripHelper.getEventsMarkers(selectedTrip.events
                        ?: ArrayList(), mApplicationContext)
                val carTripEventsList = TripHelper.getMarkerOptionsForTrip(selectedTrip, mApplicationContext, 1)
                val dtcEventsMarkers = TripHelper.getDTCsMarkers(selectedTrip, mApplicationContext)

                vehicleInfoMapViewPresenter?.setTripInfo(
                        1, routePolyline, polylineColorHex,
                    carTripEventsList, tripStartEndMarkersList, dtcEventsMarkers,
                        true, true)

                vehicleInfoMapViewPresenter?.moveCameraAccordingToPolyline(true, false)

                // For a finished trip the result is whatever this `let` yields, so without a
                // vehicle location it is null and the parking fallback below runs as well.
                mVehicleLocation?.let { geoPoint ->
                    view?.dismissVehiclePositionError()
                    vehicleInfoMapViewPresenter?.setVehicleLocation(geoPoint, true)
                }
            }
            if (mapUpdated != null) {
                return
            }
        }
        updateLastTripForParkingVehicle()
        mVehicleLocation?.let { geoPoint ->

            view?.dismissVehiclePositionError()

            vehicleInfoMapViewPresenter?.setVehicleLocation(geoPoint, false)
            // The `?: return` keeps a null result here from falling through to the elvis below,
            // which would otherwise also move to the current location.
            vehicleInfoMapViewPresenter?.moveToVehicleLocation(geoPoint, false) ?: return
        } ?: vehicleInfoMapViewPresenter?.moveToCurrentLocation(false)
    }

}
