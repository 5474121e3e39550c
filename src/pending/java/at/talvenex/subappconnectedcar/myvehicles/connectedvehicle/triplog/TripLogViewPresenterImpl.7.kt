package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.os.Bundle
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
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
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.DriversFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog.NoDataMessageDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListFragment
import javax.inject.Inject

class TripLogViewPresenterImpl() : GenericViewPresenter<TripLogView>(), TripLogViewPresenter, StackViewDelegate, StackViewDataSource, FetchTripEventsCallback, FetchTripDtcsCallback, DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback, FetchCategoriesCallback, FetchRefuelEventCallback, PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback, RemoveTripCategoryCallback, CategoriesChangedListener, RecentCategoriesChangedListener, SetTripDriverCallback, RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback, DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {
    companion object {
        /**
         * Dialog tags name each dialog shown through the navigation controller; the loading tag is
         * also used to dismiss it.
         */
        private const val sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"

        /**
         * Sent with the fetch and compared in the callback to tell this request's result apart
         * from others.
         */
        private const val TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_AND_SHOW_SELECTION_REQUEST_ID"

        private const val sTRIPLOGVIEWPRESENTERIMPLSELECTDRIVERDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"

        private const val sTRIPLOGVIEWPRESENTERIMPLNODRIVERSDIALOGTAG: String = "TRIP_LOG_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG"

        private const val TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSERRORDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_ERROR_DIALOG_TAG"

        private const val TRIPLOGVIEWPRESENTERIMPLSELECTCATEGORYDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"

        private const val TRIPLOGVIEWPRESENTERIMPLNOCATEGORIESDIALOGTAG: String =
                "TRIP_LOG_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG"

        private const val sTripLogViewPresenterImplAddRefuelEventDialogTag: String =
                "sTripLogViewPresenterImplAddRefuelEventDialogTag"
    }

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    internal val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    /**
     * Null until a vehicle is known; only the no-categories dialog reads it.
     */
    private var mCurrentVehicleId: Int? = null

    /**
     * List that will be used to populate the trip list
     */
    internal val mTripSections: ArrayList<TripSection>

    private var mIsLoadingMoreTrips: Boolean = false

    private val mAddRefuelButtonListener: FuelActionSheet.OnAddFuelClickListener


    /**
     * Shows the select category bottom sheet dialog for the trip
     */
    private fun showChooseCategoryBottomSheet(tripId: String) {
        val bundle = Bundle()
        bundle.putString(
                "ARG_KEY__TRIP_ID__STRING",
                tripId
        )
        // Only the category chooser gets a tracking prefix; the driver chooser bundle carries just
        // the trip id.
        bundle.putString(
                "ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING",
                "TripLog"
        )

        // The chooser is created from the controller class name, so the trip id reaches it only
        // through this bundle.
        val bottomSheetDialogFragment =
                BottomSheetChooserDialogFragment.newInstance(ChooseCategoryBottomSheetController::class.java.name, bundle)
        bottomSheetDialogFragment.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
            override fun onCancel() {
                // Cancelling the sheet is tracked as its own event, separate from the page view
                // below.
                mAnalyticsHelper!!.trackEventTripLogCategoryCanceled()
            }
        })
        mNavigationController!!.showDialogFragment(
                bottomSheetDialogFragment,
                TRIPLOGVIEWPRESENTERIMPLSELECTCATEGORYDIALOGTAG
        )
        // The page view is tracked right after the sheet is handed over, not when a category is
        // picked.
        mAnalyticsHelper!!.trackPageTripLogCategoryActionSheet()
    }

    /**
     * no categories error.
     */
    private fun showNoCategoriesError() {
        val title = mApplicationContext!!.resources.getString(R.string.cc_connected_car_title)
        val message = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_categories_message)
        val cancelButtonTitle = mApplicationContext!!.resources.getString(R.string.cc_cancel_button_title)
        val positiveButton = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_categories_button)

        val dialog = NoDataMessageDialogFragment.newInstance(title, message, cancelButtonTitle, positiveButton)
        dialog.setPositiveButtonClickListener(object : NoDataMessageDialogFragment.PositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                // With no current vehicle the positive button does nothing, since the modify-tags
                // screen needs a vehicle id.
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
        // Drivers are fetched at most once lazily here: until the engine reports a first fetch, a
        // loading dialog is shown and a one-off callback decides between the chooser sheet and the
        // no-drivers error.
        if (!DriversEngineImpl.hasFetchedDriversAtLeastOnce) {
            val loadingMessage = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_drivers_loading_title)
            showLoadingDialog(loadingMessage, sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG)
            val driversEngineFetchCallback = object : DriversEngine.FetchDriversCallback {
                override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
                    // Only results for this presenter's own request id are handled; fetches
                    // started elsewhere with other ids fall through and leave the loading dialog
                    // in place.
                    if (requestId != TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID) {
                        return
                    }
                    // Unregistering first makes the callback handle a single result, so a later
                    // fetch with the same id cannot reopen the sheet for this trip.
                    DriversEngineImpl.unRegister(this)
                    dismissLoadingDialog(sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG)
                    // The engine's driver list is checked here, not the drivers argument, which
                    // matches the already-fetched branch below.
                    if (!DriversEngineImpl.drivers.isEmpty()) {
                        showChooseDriverBottomSheet(tripId)
                    } else {
                        showNoDriversError()
                    }
                }

                // Same request id filter and unregistering as on success, so a failure also closes
                // the loading dialog exactly once.
                override fun onFetchDriversFailure(requestId: String, error: Throwable?) {
                    if (requestId != TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID) {
                        return
                    }
                    DriversEngineImpl.unRegister(this)
                    dismissLoadingDialog(sTRIPLOGVIEWPRESENTERIMPLDRIVERSLOADINGDIALOGTAG)
                    // A null or blank error message falls back to the generic unknown-error text,
                    // so the dialog never shows an empty message.
                    var errorMessage: String? = error?.localizedMessage
                    if (errorMessage == null || errorMessage.isBlank()) {
                        errorMessage = mApplicationContext!!.getResources().getString(R.string.cc_unknown_error_title)
                    }
                    val title = mApplicationContext!!.getResources().getString(R.string.cc_connected_car_title)
                    val dialog = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
                    mNavigationController!!.showDialogFragment(dialog, TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSERRORDIALOGTAG)
                }
            }
            // Registering before starting the fetch keeps a fast result from arriving while no
            // listener is attached.
            DriversEngineImpl.register(driversEngineFetchCallback)
            DriversEngineImpl.fetchDrivers(TRIPLOGVIEWPRESENTERIMPLFETCHDRIVERSANDSHOWSELECTIONREQUESTID)

        } else if (!DriversEngineImpl.drivers.isEmpty()) {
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
        val title = mApplicationContext!!.resources.getString(R.string.cc_connected_car_title)
        val message = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_drivers_message)
        val cancelButtonTitle = mApplicationContext!!.resources.getString(R.string.cc_cancel_button_title)
        val positiveButton = mApplicationContext!!.resources.getString(R.string.smartconnect__triplog_no_drivers_button)

        val dialog = NoDataMessageDialogFragment.newInstance(title, message, cancelButtonTitle, positiveButton)
        dialog.setPositiveButtonClickListener(object : NoDataMessageDialogFragment.PositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                var categoryFragmentInfo =
                    ContentFragmentInfoImpl(
                            "DRIVERS_FRAGMENT_TAG",
                            DriversFragment.DriversFragmentNavigationControllerDelegate(),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
                // The positive button replaces the content with the drivers list so the user can
                // add one.
                mNavigationController!!.setContentFragment(categoryFragmentInfo!!)
            }
        })

        mNavigationController!!.showDialogFragment(dialog, sTRIPLOGVIEWPRESENTERIMPLNODRIVERSDIALOGTAG)
    }

    /**
     * Shows the full loading view while no trips are listed, otherwise the bottom loading indicator
     */
    private fun showLoading() {
        // With trips listed, the bottom indicator is shown unless more trips are already loading,
        // in which case nothing is called; an empty list gets the full loading view.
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
        // Missing litres or price returns before anything is shown, so no page is tracked either.
        if (litres == null || totalPrice == null) return
        val dialogTitle = mApplicationContext!!.getString(R.string.smartconnect__triplog_refueling_title)
        val mainFuelMessage = mApplicationContext!!.getString(R.string.smartconnect__triplog_enter_title)

        val fuelActionSheet = FuelActionSheet.newInstance(dialogTitle, mainFuelMessage, tripId,litres, totalPrice)
        // Every refuel sheet reports to the same shared listener, whatever the trip id.
        fuelActionSheet.setOnAddFuelClickListener(mAddRefuelButtonListener)
        // Cancelling only tracks an analytics event; no trip data changes here.
        fuelActionSheet.setOnCancelClickListener(object : FuelActionSheet.OnCancelListener {
            override fun onCancelListener() {
                mAnalyticsHelper!!.trackEventTripLogRefuelCanceled()
            }
        })

        mNavigationController!!.showDialogFragment(fuelActionSheet, sTripLogViewPresenterImplAddRefuelEventDialogTag)
        // The page is tracked once per sheet shown, after it is handed to the navigation
        // controller.
        mAnalyticsHelper!!.trackPageTripLogRefuelActionSheet()
    }


}
