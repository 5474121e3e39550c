package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.model.Category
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
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailItemView
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject

internal class TripDetailsViewPresenterImpl(private var tripId: String,
                                            private val vehicleId: Int,
                                            private val abonnementId: String) : GenericViewPresenter<StackContainerLayout>(), TripDetailsViewPresenter, ActivityLifecycleAwarePresenter, StackContainerLayout.RefreshListener, StackViewDataSource, StackViewDelegate, SetTripDriverCallback, RemoveTripDriverCallback, SetTripCategoryCallback, RemoveTripCategoryCallback, SetTripNoteCallback, RemoveTripNoteCallback, FetchRefuelEventCallback, DeviceInformationEngine.FetchVehicleStateCallback, FetchCategoriesCallback, DriversEngine.FetchDriversCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback, FetchTripEventsCallback, FetchTripDtcsCallback {
    @Inject
    lateinit var applicationContext: Context
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper = ConnectedCarAnalyticsHelper()
    @Inject
    lateinit var navigationController: SharedNavigationController
    private val mAddRefuelButtonListener = object : FuelActionSheet.OnAddFuelClickListener {
        override fun onAddFuelClick(fuelAmountLitres: String, totalPriceEuro: String) {
            val view: StackContainerLayout? = getView()
            if (view != null) {
                view.setShowLoadingIndicator(true)
            }
            // The loading indicator switched on above is not switched off here, so it stays
            // visible until something else hides it.
            TripEngineImpl.setTripRefuelEvent(abonnementId, tripId,
                                              fuelAmountLitres.toDouble(),
                                              totalPriceEuro.toDouble())
        }

        override fun onCancelClick() {
            // NO-OP
        }

        // The qualified this is required. An unqualified call would resolve to this same override
        // and recurse without end.
        override fun dismissLoadingDialog(loadingDialogTag: String) {
            this@TripDetailsViewPresenterImpl.dismissLoadingDialog(loadingDialogTag)
        }
    }
    private var noDataView: NoDataView? = null
    private var menuItemNextTrip: MenuItem? = null
    private var menuItemPreviousTrip: MenuItem? = null
    private var parkingTimeItemView: TripDetailItemView? = null
    private var trip: Trip? = null
    private var parkingTimeAfter: Long? = null

    private fun removeTripDriver() {
        mAnalyticsHelper.trackEventTripDetailDeletePilot()
        showLoadingIndicator()
        TripEngineImpl.removeTripDriver(abonnementId, tripId)
    }

    /**
     * Does nothing until a trip is loaded and it carries a refuel event id. The request uses the
     * loaded trip's id rather than tripId.
     */
    internal fun fetchRefuelEvent() {
        val trip: Trip? = this.trip
        val refuelEventId: Int? = trip?.refuelEventId
        if (trip != null && refuelEventId != null) {
            val eventId: Int = refuelEventId
            TripEngineImpl.fetchRefuelEvent(abonnementId, trip.id, eventId)
        }
    }

    internal fun showRefuelEventActionSheet(litres: Double?, totalPrice: Double?) {
        mAnalyticsHelper.trackPageTripDetailRefuelActionSheet()
        val title: String = applicationContext.getString(R.string.smartconnect__triplog_refueling_title)
        val subtitle: String = applicationContext.getString(R.string.smartconnect__triplog_enter_title)
        // When no earlier values are known, the sheet is prefilled with 20.0 for both the litres
        // and the price.
        val fuelAmountLitres = if (litres == null) 20.0 else litres
        val totalPriceEuro = if (totalPrice == null) 20.0 else totalPrice
        val actionSheetDialogFragment: FuelActionSheet = FuelActionSheet.newInstance(title, subtitle,
                                                                                     tripId, fuelAmountLitres, totalPriceEuro)
        actionSheetDialogFragment.setOnAddFuelClickListener(mAddRefuelButtonListener)
        navigationController.showDialogFragment(
                actionSheetDialogFragment,
                "TRIP_DETAILS_VIEW_PRESENTER_IMPL_REFUEL_EVENT_DIALOG_TAG")
    }

    private fun removeRefuelEvent() {
        mAnalyticsHelper.trackEventTripDetailDeleteRefuel()
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.setShowLoadingIndicator(true)
        }
        TripEngineImpl.removeTripRefuelEvent(abonnementId, tripId)
    }

    private fun showTripNoteActionSheet() {
        mAnalyticsHelper.trackPageTripDetailNoteActionSheet()
        // The note text is null when no trip is loaded or the trip has no note.
        val noteFragmentControllerDelegate = NoteFragment.NoteControllerDelegate(tripId,
                                                                                  trip?.note?.text,
                                                                                  "TripDetail")
        navigationController.setContentFragment(
                ContentFragmentInfoImpl(
                        "sNoteFragmentTag",
                        noteFragmentControllerDelegate,
                        true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp))
    }

    private fun removeTripNote() {
        mAnalyticsHelper.trackEventTripDetailDeleteNote()
        showLoadingIndicator()
        TripEngineImpl.removeTripNote(abonnementId, tripId)
    }

    /**
     * The title is only updated when a trip is loaded. The content, menu arrows and map are
     * refreshed in every case.
     */
    private fun updateView() {
        val trip: Trip? = this.trip
        if (trip != null) {
            updateFragmentTitle(
                    SmartConnectUtils.getTripFromToTimestampFormatted(trip.startTimestamp,
                                                                      trip.endTimestamp))
        }
        val view: StackContainerLayout? = getView()
        if (view != null) {
            view.showContentView()
        }
        reloadContent()
        updateMenuItems()
        updateMapView()
    }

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
     * The as? cast yields null when the child presenter is missing or of another type. Every call
     * on it is therefore guarded, and the route is skipped without error.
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
            val tagId: String? = trip.tagId
            // The route colour comes from the trip's category. It falls back to the default colour
            // resource when there is no tag, no category for the tag, or no colour on the
            // category.
            val category: Category? = if (tagId != null) CategoryEngineImpl.getCategory(tagId) else null
            var polylineHexColorCode: String? = if (category != null) category.color else null
            if (polylineHexColorCode == null) {
                polylineHexColorCode = applicationContext.getResources()
                        .getString(R.string.connectedcar__default_polyline_hex_color_code)
            }
            // Null events are treated as an empty list, so no event markers are drawn.
            val events: List<TripEvent> = trip.events ?: ArrayList<TripEvent>()
            val eventsMarkerOptionsList: List<MarkerOptions> = TripHelper.getEventsMarkers(
                    events, applicationContext)
            val tripMarkerOptionsList: List<MarkerOptions> = TripHelper.getMarkerOptionsForTrip(
                    trip, applicationContext, 0)
            val dtcsMarkerOptionsList: List<MarkerOptions> = TripHelper.getDTCsMarkers(
                    trip, applicationContext)

            // Get the device location.
            var location: Location? = null
            // Every link in the chain may be missing: user, vehicle, connected car or device id.
            // In that case location stays null and the vehicle position is not set on the map.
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
                vehicleInfoMapViewPresenterImpl.setTripInfo(0, routePolyline, polylineHexColorCode,
                                                            tripMarkerOptionsList, eventsMarkerOptionsList, dtcsMarkerOptionsList, true, false)
            }
            if (vehicleInfoMapViewPresenterImpl != null) {
                vehicleInfoMapViewPresenterImpl.moveCameraAccordingToPolyline(false, false)
            }
        }
    }

    /**
     * Without a parking duration the subtitle shows "---".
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
            parkingTimeItemView?.setSubtitle("---")
        }
    }

    /**
     * Each arrow is enabled only when a neighbouring trip id exists. The safe calls make this a
     * no-op until the menu items are assigned.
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
        // With a trip already shown, only the small indicator appears over the content. Otherwise
        // the full-screen loading view replaces it.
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
     * Does nothing while no view is attached. If noDataView is null, whatever helper view was set
     * earlier is shown instead.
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
        // Swipe refresh stays disabled during a full-screen load. Only dismissLoading turns it
        // back on.
        view.setSwipeRefreshEnabled(false)
    }

    private fun showLoadingDialog(message: String?, dialogTag: String) {
        val dialogFragment: SimpleDialogFragment = SimpleDialogFragment.newInstance(null, message, true,
                                                                                    true)
        // The dialog is not cancelable, so the user cannot close it. Only dismissLoadingDialog
        // with the same tag removes it.
        dialogFragment.setCancelable(false)
        navigationController.showDialogFragment(dialogFragment, dialogTag)
    }

    internal fun dismissLoadingDialog(dialogTag: String) {
        // Nothing happens when no dialog is registered under the tag.
        val dialog: DialogFragment? = navigationController.getDialogFragment(dialogTag)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * Clears both the indicator and the full-screen state, then re-enables swipe refresh that
     * showLoadingView turned off.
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

    private fun dismissLoadingView() {
        val view: StackContainerLayout? = getView()
        if (view == null) {
            return
        }
        val noDataView: NoDataView? = this.noDataView
        if (noDataView != null) {
            // Clears the text, icon and progress so no stale loading content remains when the
            // helper view is reused. Icon resource 0 means no image.
            noDataView.setTitleText("")
            noDataView.setIconImage(0)
            noDataView.hideProgressBar()
        }
        view.showContentView()
    }

    /**
     * Swipe refresh is left as it was, so after a failed full load it stays disabled.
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

    companion object {
        /**
         * The map header child presenter is looked up under this key.
         */
        private const val TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY = "TRIP_DETAIL_VIEW_PRESENTER_HEADER_MAP_VIEW_PRESENTER_KEY"
    }
}
