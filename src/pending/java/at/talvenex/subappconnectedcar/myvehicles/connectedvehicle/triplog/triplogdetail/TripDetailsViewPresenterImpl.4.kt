package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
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
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.DriversFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.dialog.NoDataMessageDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailSectionView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListFragment
import java.lang.ref.WeakReference
import java.util.Timer
import javax.inject.Inject

class TripDetailsViewPresenterImpl
    : GenericViewPresenter<StackContainerLayout>(),
      TripDetailsViewPresenter,
      ActivityLifecycleAwarePresenter,
      StackContainerLayout.RefreshListener,
      StackViewDataSource,
      StackViewDelegate,
      SetTripDriverCallback,
      RemoveTripDriverCallback,
      SetTripCategoryCallback,
      RemoveTripCategoryCallback,
      SetTripNoteCallback,
      RemoveTripNoteCallback,
      FetchRefuelEventCallback,
      DeviceInformationEngine.FetchVehicleStateCallback,
      FetchCategoriesCallback,
      DriversEngine.FetchDriversCallback,
      SetTripRefuelEventCallback,
      RemoveTripRefuelEventCallback,
      FetchTripEventsCallback,
      FetchTripDtcsCallback {

    /** Fields **/
    private val vehicleId: Int
    internal val abonnementId: String
    // Mutable, unlike the vehicle and abonnement ids, so the screen can switch to another trip.
    internal var tripId: String
    // One entry per displayed section; the count of entries is the number of sections.
    private val informationSections = ArrayList<Pair<Int, Int>>()
    internal val mAnalyticsHelper: ConnectedCarAnalyticsHelper = ConnectedCarAnalyticsHelper()

    /** Attributes **/
    internal var trip: Trip? = null
    // Null means no parking time is known for the trip shown.
    private var parkingTimeAfter: Long? = null
    // Non-null only while a live parking count is running for the last completed trip.
    private var parkingTimer: Timer? = null

    /* Injected Components */
    @Inject
    lateinit var navigationController: SharedNavigationController
    @Inject
    lateinit var applicationContext: Context

    /*
     * Scoped functions
     */

    /**
     * A function which will allow to display a generic error message through the [GenericViewPresenter]'s view.
     * @property [error] A [String] object which holds the error message.
     */
    private fun showErrorMessage(error: String) {
        // Copied into a local so the null check and the call see the same view, even if the
        // property is cleared in between.
        val view = view
        if (null != view) {
            view.showMessage(error)
        }
    }

    /**
     * A function which will allow to display a generic error message through the [GenericViewPresenter]'s view.
     * @property [error] A [String] object which holds the error message.
     */
    internal fun showErrorMessage(error: String,
                                  actionButton: String,
                                  actionButtonListener: StackContainerLayout.ActionButtonListener) {
        val view = view
        if (null != view) {
            view.showMessage(error, actionButton, actionButtonListener)
        }
    }

    /**
     * A function which will allow to display an already translated error message through the [GenericViewPresenter]'s view.
     * @property [error] A [Throwable] object which holds the error which needs to be displayed.
     */
    private fun showErrorMessage(error: Throwable?) {
        // A null, empty or blank message such as "  " falls back to the generic unknown error
        // title, so the user never sees an empty message.
        val errorMessage = error?.localizedMessage?.let {
            if (it.isBlank())
                applicationContext.getString(R.string.cc_unknown_error_title)
            else
                it
        } ?: applicationContext.getString(R.string.cc_unknown_error_title)
        showErrorMessage(errorMessage)
    }

    /**
     * A function which posts an event on the application bus so that the content fragment
     * hosting this implementation of [TripDetailsViewPresenter] updates its title.
     */
    internal fun updateFragmentTitle(title: String) {
        // The title lives in the hosting fragment, so it is updated through an application bus
        // event rather than a direct call.
        BusProvider.sApplicationBus.post(TripDetailsFragment.UpdateFragmentTitleEvent(title))
    }

    /**
     * A function which starts a timer counting the parking time for the last completed trip,
     * or takes the parking time stored in the trip for any other trip.
     */
    private fun setupParkingTimer() {
        // Any running timer is stopped first; otherwise a second call would leave two tasks
        // ticking for the same screen.
        invalidateParkingTimer()

        // Only the last completed trip gets a live count from its end timestamp; for every other
        // trip the stored value is used and no timer runs.
        if (TripEngineImpl.isLastCompletedTrip(abonnementId, tripId)) {
            val endTimestamp = trip?.endTimestamp
            if (endTimestamp != null) {
                // Ticks every 1000 ms with no initial delay, so the parking time shows at once.
                // The task holds the presenter only through a WeakReference, so the timer thread
                // does not keep the presenter reachable by itself.
                parkingTimer = Timer().also { timer ->
                    timer.scheduleAtFixedRate(ParkingTimerTask(endTimestamp, WeakReference(this)), 0, 1000)
                }
            } else {
                // With no end timestamp there is nothing to count from, so no parking time is
                // kept.
                parkingTimeAfter = null
            }
        } else {
            parkingTimeAfter = trip?.parkingTimeAfter
        }
    }

    private fun invalidateParkingTimer() {
        // A cancelled Timer cannot schedule again, so it is also purged and dropped, and
        // setupParkingTimer always builds a fresh one.
        parkingTimer?.cancel()
        parkingTimer?.purge()
        parkingTimer = null
    }

    // The trip is stored first, then the sections are rebuilt, then the content is reloaded, so
    // the reload reads section counts built for the new trip.
    private fun updateAccordingToTripChange(updatedTrip: Trip) {
        trip = updatedTrip
        setupSections()
        reloadContent()
    }

    /**
     * A function which shows the category chooser, or an error when there are no categories,
     * and which fetches the categories first when that never happened.
     */
    private fun handleCategoriesUpdateAndShowBottomSheet() {
        // Check if categories were fetched at least once and act upon the Engine's data.
        if (CategoryEngineImpl.hasFetchedCategoriesAtLeastOnce) {
            // Display the choose categories bottom sheet to the driver when any categories were fetched.
            if (CategoryEngineImpl.categories.isNotEmpty()) {
                showChooseCategoryBottomSheet()
            } else {
                showNoCategoriesError()
            }
        } else {
            // Request a categories fetch.
            val message = applicationContext
                    .resources
                    .getString(R.string.smartconnect__triplog_categories_loading_title)
            // The first request shows a loading dialog under a fixed tag instead of the sheet. The
            // answer comes back later through the FetchCategoriesCallback this class implements.
            showLoadingDialog(message, CATEGORIES_LOADING_DIALOG_TAG)

            // The request id tells this presenter's fetch apart from other fetches of the same
            // engine.
            CategoryEngineImpl.fetchCategories(FETCH_CATEGORIES_REQUEST_ID)
        }
    }

    /**
     * A function responsible for showing the bottom sheet where a single category can be selected.
     */
    private fun showChooseCategoryBottomSheet() {
        // Track the page in our analytics.
        mAnalyticsHelper.trackPageTripDetailCategoryActionSheet()

        // Create the bundle and pass it to the BottomSheetDialogFragment.
        val args = Bundle()
        // These keys are plain literals, so they must stay identical to the keys the receiving
        // controller looks up.
        args.putString("ARG_KEY__TRIP_ID__STRING", tripId)
        // The prefix is passed so the sheet tracks its events under the trip detail screen.
        args.putString("ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING", "TripDetail")
        val className = ChooseCategoryBottomSheetController::class.java.name
        val bottomSheetChooserDialogFragment = BottomSheetChooserDialogFragment.newInstance(className, args).also {
            it.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
                override fun onCancel() {
                    mAnalyticsHelper.trackEventTripDetailCategoryCanceled()
                }
            })
        }

        // Display the dialog fragment showing the bottom sheet content.
        navigationController.showDialogFragment(bottomSheetChooserDialogFragment, SELECT_CATEGORY_DIALOG_TAG)
    }

    /**
     * A function which will allow to show an error message if no categories were fetched.
     */
    private fun showNoCategoriesError() {
        val title = applicationContext.resources.getString(R.string.cc_connected_car_title)
        val message = applicationContext.resources.getString(R.string.smartconnect__triplog_no_categories_message)
        val negativeButtonTitle = applicationContext.resources.getString(R.string.cc_cancel_button_title)
        val positiveButtonTitle = applicationContext.resources.getString(R.string.smartconnect__triplog_no_categories_button)
        val dialog = NoDataMessageDialogFragment.newInstance(title, message, negativeButtonTitle, positiveButtonTitle).also { dialog ->
            dialog.setPositiveButtonClickListener(object : NoDataMessageDialogFragment.PositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    // With no categories to choose from, the positive button opens the tag list
                    // for this vehicle so categories can be added.
                    navigationController.setContentFragment(ContentFragmentInfoImpl(
                            ModifyTagsListFragment.SMODIFYTRIPSFRAGMENT,
                            ModifyTagsListFragment.ModifyTagsListFragmentNavigationControllerDelegate(vehicleId),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                    ))
                }
            })
        }
        navigationController.showDialogFragment(dialog, NO_CATEGORIES_DIALOG_TAG)
    }

    /**
     * A function which has the responsibility to act upon the engine's current state of drivers
     * and to show the driver picking bottom sheet, or the error message when no drivers exist,
     * and to fetch the drivers from the backend when that never happened.
     */
    private fun handleDriversUpdateAndShowBottomSheet() {
        if (DriversEngineImpl.hasFetchedDriversAtLeastOnce) {
            if (DriversEngineImpl.drivers.isNotEmpty()) {
                showChooseDriverBottomSheet()
            } else {
                showNoDriversError()
            }
        } else {
            // Request a drivers fetch.
            val message = applicationContext
                    .resources
                    .getString(R.string.smartconnect__triplog_drivers_loading_title)
            // Same flow as for categories: a loading dialog under its own tag, with the result
            // arriving through FetchDriversCallback.
            showLoadingDialog(message, DRIVERS_LOADING_DIALOG_TAG)

            DriversEngineImpl.fetchDrivers(FETCH_DRIVERS_REQUEST_ID)
        }
    }

    /**
     * A function responsible for displaying the bottom sheet with a driver list where one item
     * can be selected respective to what the user decides upon his own.
     */
    private fun showChooseDriverBottomSheet() {
        // Track the page in our analytics.
        mAnalyticsHelper.trackPageTripDetailPilotActionSheet()

        // Add the trip id to the args bundle.
        val args = Bundle()
        // Unlike the category sheet, only the trip id is passed here, with no tracking prefix.
        args.putString("ARG_KEY__TRIP_ID__STRING", tripId)

        // Initialize the dialog fragment.
        val className = ChooseDriverBottomSheetController::class.java.name
        val bottomSheetChooserDialogFragment = BottomSheetChooserDialogFragment.newInstance(className, args).also {
            it.setCancelListener(object : BottomSheetChooserDialogFragment.CancelListener {
                override fun onCancel() {
                    mAnalyticsHelper.trackEventTripDetailPilotCanceled()
                }
            })
        }

        // Show the dialog fragment hosting the bottom sheet's content.
        navigationController.showDialogFragment(bottomSheetChooserDialogFragment, SELECT_DRIVER_DIALOG_TAG)
    }

    /**
     * A function which will allow to show an error message if no drivers were fetched.
     */
    private fun showNoDriversError() {
        val title = applicationContext.resources.getString(R.string.cc_connected_car_title)
        val message = applicationContext.resources.getString(R.string.smartconnect__triplog_no_drivers_message)
        val negativeButtonTitle = applicationContext.resources.getString(R.string.cc_cancel_button_title)
        val positiveButtonTitle = applicationContext.resources.getString(R.string.smartconnect__triplog_no_drivers_button)
        val dialog = NoDataMessageDialogFragment.newInstance(title, message, negativeButtonTitle, positiveButtonTitle).also { dialog ->
            dialog.setPositiveButtonClickListener(object : NoDataMessageDialogFragment.PositiveButtonClickListener {
                override fun onPositiveButtonClick() {
                    // With no drivers to choose from, the positive button opens the drivers screen
                    // so one can be added.
                    navigationController.setContentFragment(ContentFragmentInfoImpl(
                            "DRIVERS_FRAGMENT_TAG",
                            DriversFragment.DriversFragmentNavigationControllerDelegate(),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                    ))
                }
            })
        }
        navigationController.showDialogFragment(dialog, NO_DRIVERS_DIALOG_TAG)
    }

    /*
     * Interface Implementations
     */

    /**
     * A function which gets called whenever the view gets pulled for refreshing the trip.
     */
    override fun onSwipeRefresh() {
        // The refresh is tracked before the trip is requested again.
        mAnalyticsHelper.trackEventTripDetailRefreshTrip()
        requestTrip()
    }

    /*
     * StackViewDataSource implementation
     */

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun getNumberOfSections(): Int {
        return informationSections.size
    }

    override fun getNumberOfItems(section: Int): Int {
        // A section index outside the list yields 0 items instead of throwing. The second value of
        // each pair is the item count.
        return if (section in 0 until informationSections.size) informationSections[section].second else 0
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        val headerView = View(parent.context)
        // getDimension returns pixels as a float; toInt truncates, so 12.6 px becomes 12.
        val heightInPx = parent.context.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt()
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightInPx
        )

        headerView.layoutParams = layoutParams
        return headerView
    }

    override fun shouldShowFooterView(): Boolean {
        // The footer stays hidden until a trip is loaded.
        return trip != null
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        val stackViewSectionView = TripDetailSectionView(parent.context)
        // Only the top padding is replaced; the other sides keep the values the section view
        // already has.
        val topPadding = applicationContext.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            stackViewSectionView.setPaddingRelative(stackViewSectionView.paddingLeft, topPadding, stackViewSectionView.paddingRight, stackViewSectionView.paddingBottom)
            stackViewSectionView.setPadding(stackViewSectionView.paddingLeft, topPadding, stackViewSectionView.paddingRight, stackViewSectionView.paddingBottom)
        } else {
            stackViewSectionView.setPadding(stackViewSectionView.paddingLeft, topPadding, stackViewSectionView.paddingRight, stackViewSectionView.paddingBottom)
        }

        return stackViewSectionView
    }

    // Every tag and request id carries the class name as a prefix, so they do not collide with
    // dialogs or requests from other screens.
    companion object {
        private const val CATEGORIES_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_CATEGORIES_LOADING_DIALOG_TAG"
        private const val FETCH_CATEGORIES_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
        private const val SELECT_CATEGORY_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_CATEGORY_DIALOG_TAG"
        private const val NO_CATEGORIES_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_CATEGORIES_DIALOG_TAG"
        private const val DRIVERS_LOADING_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_DRIVERS_LOADING_DIALOG_TAG"
        private const val FETCH_DRIVERS_REQUEST_ID = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID"
        private const val SELECT_DRIVER_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_SELECT_DRIVER_DIALOG_TAG"
        private const val NO_DRIVERS_DIALOG_TAG = "TRIP_DETAILS_VIEW_PRESENTER_IMPL_NO_DRIVERS_DIALOG_TAG"
    }

}
