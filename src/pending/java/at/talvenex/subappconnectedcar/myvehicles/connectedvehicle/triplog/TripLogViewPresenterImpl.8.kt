package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.trip.FetchRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripDtcsCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripEventsCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripsCallback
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
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.EndlessScrollListener
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.SectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.TripLogFilterTripsFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.TripItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare.TripLogShareTripsFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import java.util.ArrayList

import javax.inject.Inject

import retrofit.RetrofitError

/**
 * Presenter for the trip log: it pages trips into date sections for the stack view, keeps the map
 * and vehicle state current and opens the trip, DTC, share and filter screens.
 */
class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(),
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
     * A full refresh starts at offset 0 and clears the trips already shown; the location and
     * vehicle state requests do not wait for the trips.
     */
    override fun requestData() {
        requestTripLog(0, true)
        requestVehicleLocation()
        requestVehicleState()
    }

    private fun requestTripLog(offset: Int, clearTrips: Boolean) {
        // An offset of 1 is treated as 0, so that request starts again at the first trip; every
        // other offset is passed through, e.g. 20 asks for trips 20 to 39.
        val actualOffset = if (offset == 1) 0 else offset
        requestTrips(actualOffset, TRIPS_PER_PAGE, mTripFilter, clearTrips)
    }

    private fun requestTrips(offset: Int, limit: Int, filter: TripFilter?, clearTrips: Boolean) {
        // Without a subscription id nothing is requested and the loading flags stay as they were.
        val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId ?: return

        mIsLoadingTrips = true
        showLoading()
        view.initialScreenView?.showLoadingView()

        // The id is captured so each callback can check it against the subscription the request
        // was made for.
        val vehicleAbonnementId = abonnementId
        TripEngineImpl.fetchTrips(abonnementId, offset, limit, filter, object : FetchTripsCallback {
            override fun onFetchTripsSuccess(updatedAbonnementId: String, trips: List<Trip>) {
                // Ignore results that belong to a different subscription
                if (vehicleAbonnementId != updatedAbonnementId) return

                this@TripLogViewPresenterImpl.mIsLoadingTrips = false
                this@TripLogViewPresenterImpl.mIsLoadingMoreTrips = false
                // A full page is taken to mean more may follow: with a limit of 20, 20 trips
                // enable another request and 19 stop paging.
                this@TripLogViewPresenterImpl.mMoreTripsAvailable = trips.size >= limit
                // The scroll listener is only released after the flags are reset, so it cannot
                // start the next page while this one is still being applied.
                this@TripLogViewPresenterImpl.mEndlessScrollingListener.setLoading(this@TripLogViewPresenterImpl.mIsLoadingTrips)

                // Only a full reload shows the blocking loading indicator, so only that case
                // dismisses it.
                if (clearTrips) {
                    this@TripLogViewPresenterImpl.dismissLoadingIndicator(true, null)
                }
                this@TripLogViewPresenterImpl.setupTripSections(trips, clearTrips)
                this@TripLogViewPresenterImpl.updateTripsView()
                this@TripLogViewPresenterImpl.updateMapView()
                this@TripLogViewPresenterImpl.vehicleViewPresenterImpl?.updateVehicleStateView()
                // This checks only the trips in this response, not the list built up so far.
                if (trips.size <= 0) {
                    this@TripLogViewPresenterImpl.view.initialScreenView?.showNoDataView()
                } else {
                    this@TripLogViewPresenterImpl.view.initialScreenView?.showProceedToAppView()
                }
            }

            override fun onFetchTripsFailure(updatedAbonnementId: String, error: RetrofitError?) {
                // A failure for another subscription is ignored as well, so it cannot reset the
                // loading state of the current request.
                if (vehicleAbonnementId != updatedAbonnementId) return

                this@TripLogViewPresenterImpl.mIsLoadingTrips = false
                // After an error, paging stops until a new request is made.
                this@TripLogViewPresenterImpl.mMoreTripsAvailable = false
                this@TripLogViewPresenterImpl.mIsLoadingMoreTrips = false
                this@TripLogViewPresenterImpl.mEndlessScrollingListener.setLoading(this@TripLogViewPresenterImpl.mIsLoadingTrips)
                this@TripLogViewPresenterImpl.view.initialScreenView?.showNoDataView()
                val offlineErrorMessage = mApplicationContext.resources.getString(R.string.connectedcar__trip_log_offline_data_error_message)
                // A failed full reload reports through the loading indicator. A failed page only
                // shows a snackbar, so the trips already listed stay visible.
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
     * Without a device id the old location is cleared, so the map cannot show the last vehicle's
     * position.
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

    private fun requestVehicleState() {
        vehicleViewPresenterImpl?.fetchVehicleState()
    }

    private fun setTripCategory(abonnementId: String, tripId: String, categoryId: String) {
        trackTagAssigned(categoryId)

        // The indicator is cleared by the set-category callback that this class implements.
        this.view?.setShowLoadingIndicator(true, false)
        TripEngineImpl.setTripCategory(abonnementId, tripId, categoryId)
    }

    internal fun removeCategoryFromTrip(abonnementId: String, tripId: String) {
        this.view?.setShowLoadingIndicator(true, false)
        TripEngineImpl.removeCategoryFromTrip(abonnementId, tripId)
    }

    private fun openMenu() {
        mNavigationController.openMenu()
    }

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

    internal fun navigateToDTC(dtc: DTC) {
        mNavigationController.setContentFragment(
            ContentFragmentInfoImpl(
                FRAGMENT_TAG_DTC, DTCFragment.DTCFragmentNavigationControllerDelegate(dtc),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
            )
        )
    }

    private fun openShareTripsDialogFragment() {
        val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId ?: return
        val fragment = TripLogShareTripsFragment.newInstance(abonnementId)
        mNavigationController.showDialogFragment(
            fragment, TripLogShareTripsFragment.TRIP_LOG_SHARE_TRIPS_FRAGMENT_TAG
        )
        mAnalyticsHelper.trackPageTripLogExport()
    }

    private fun openFilterTripsDialogFragment() {
        val fragment = TripLogFilterTripsFragment.newInstance(mTripFilter)
        mNavigationController.showDialogFragment(
            fragment, "TRIP_LOG_FILTER_TRIPS_FRAGMENT_TAG"
        )
        mAnalyticsHelper.trackPageTripLogFilter()
    }

    private fun trackTagAssigned(tagId: String?) {
        var tagName: String? = null

        if (tagId != null) {
            // If the lookup throws NumberFormatException, tagName stays null and no analytics
            // event is sent, but the category is still assigned.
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

    private fun getTripSection(section: Int): TripSection? {
        // Indexes out of range return null instead of throwing, so the stack view callbacks can
        // pass any index.
        if (section >= 0 && section < mTripSections.size) {
            return mTripSections[section]
        }
        return null
    }

    private fun getTrip(section: Int, item: Int): Trip? {
        val tripSection = getTripSection(section)
        if (tripSection != null && item >= 0 && item < tripSection.trips.size) {
            return tripSection.trips[item]
        }
        return null
    }

    private fun getTripTags(section: Int, item: Int): ArrayList<SwipeActionItem>? {
        val tripSection = getTripSection(section)
        // Swipe actions are keyed by item index within the section, and not every item has an
        // entry.
        if (tripSection != null && tripSection.swipeActions.containsKey(item)) {
            return tripSection.swipeActions[item]
        }
        return null
    }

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
     * The footer is shown only while a further page is loading, not during a full reload.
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
        if (mSelectedTrip?.id == trip?.id) {
            return 1
        }
        return 0
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        // The view types here must match the values returned by getItemViewType: 1 for the
        // expanded view, anything else for a regular item.
        if (1 == viewType) {
            return ExpandedItemView(parent.context)
        }
        return TripItemView(parent.context)
    }

    companion object {
        private const val FRAGMENT_TAG_TRIP_DETAILS = "TRIP_DETAILS_FRAGMENT_TAG"
        private const val FRAGMENT_TAG_DTC = "DTC_FRAGMENT_TAG"
        /**
         * Page size, also used as the limit that decides whether more trips are available.
         */
        private const val TRIPS_PER_PAGE = 20
    }

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    internal var mCurrentVehicle: GsonUserResponse.Vehicle? = null
    private var vehicleViewPresenterImpl: VehicleViewPresenterImpl? = null

    internal lateinit var mAnalyticsHelper: ConnectedCarAnalyticsHelper

    private var mSelectedMetricFeature =
        MetricSwitchFeature.FEATURE_STATISTICS_DISTANCE_TRAVELLED

    private var mTripFilter: TripFilter? = null
    private var mIsLoadingTrips = false

    private var mIsLoadingMoreTrips = false

    private var mMoreTripsAvailable = false
    private lateinit var mEndlessScrollingListener: EndlessScrollListener

    /**
     * A section's index in this list is the section number the stack view asks for.
     */
    internal val mTripSections = ArrayList<TripSection>()
    internal var mSelectedTrip: Trip? = null

    internal var mVehicleLocation: Location? = null
}
