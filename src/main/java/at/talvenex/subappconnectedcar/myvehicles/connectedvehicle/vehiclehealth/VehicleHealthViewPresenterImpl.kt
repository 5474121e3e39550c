/*
 * Presents the health screen for one selected vehicle, combining the user's vehicle record from
 * UserEngine with the health data held by VehicleHealthEngineImpl. setVehicleId and onViewCreated
 * call setupData to read both, then derive viewMode (loading, content or error) from whether
 * health data exists, and updateView renders that mode. Fetches go through engines registered in
 * onViewCreated and unregistered in onDestroyView, and every callback is dropped unless it matches
 * the current vehicle id, abonnement id or request id. The presenter is also the stack container's
 * data source: a warnings section and, when maintenance items exist, a maintenance section. A
 * first-visit initial screen, a fitment guide and a maintenance check flow use tagged loading
 * dialogs.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.viewpager.widget.ViewPager
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.FetchTripsCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.vehiclehealth.VehicleHealthEngine
import at.talvenex.subappconnectedcar.backend.vehiclehealth.VehicleHealthEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealth
import at.talvenex.subappconnectedcar.backend.vehiclesetup.FetchVehicleSetupDataCallback
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.utils.VehicleHealthUtils
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues.SmartConnectFullButtonItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues.VehicleIssuesFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.view.VehicleHealthView
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.ConnectedCarGenericErrorView
import retrofit.RetrofitError
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * ViewPresenter of VehicleHealthView
 */

class VehicleHealthViewPresenterImpl : GenericViewPresenter<VehicleHealthView>(), VehicleHealthViewPresenter, VehicleHealthEngine.FetchVehicleHealthCallback, VehicleHealthEngine.CheckMaintenanceItemCallback, FetchVehicleSetupDataCallback {

    /**
     * Presenter of the first-visit initial screen; it is created only when that screen has not
     * been shown yet.
     */
    private var mInitialScreenPresenter: InitialScreenPresenterImpl? = null
        /**
         * Vehicle record for vehicleId from the current user, refreshed by setupData; null while
         * vehicleId is null or not found.
         */
        private var vehicle: GsonUserResponse.Vehicle? = null
    /**
     * Id of the displayed vehicle; each engine callback compares against it and returns early when
     * it is null or different.
     */
    internal var vehicleId: Int? = null
    /**
     * Health data last read from VehicleHealthEngineImpl for vehicleId; non-null means content can
     * be shown.
     */
    private var vehicleHealth: VehicleHealth? = null
    private var vehicleSwitchDelegate: VehicleSwitchDelegate? = null
    /**
     * One of the VIEW_MODE_ constants; saved in onSave and checked by onPause and onResume to
     * drive the loading animation.
     */
    private var viewMode = VIEW_MODE_LOADING
    /**
     * Assigned once in init from the shared AnalyticsManager.
     */
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    @Inject
    lateinit var navigationController: SharedNavigationController

    @Inject
    lateinit var applicationContext: Context

    /**
     * The inject call fills navigationController and applicationContext, so it must run before any
     * method that uses them.
     */
    init {
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * Engines are registered before any request so their callbacks reach this presenter; the saved
     * mode decides whether a new fetch is needed.
     */
    override fun onViewCreated(view: VehicleHealthView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        VehicleHealthEngineImpl.register(this)
        VehicleSetupEngineImpl.register(this)
        view?.setStackContainerViewDelegate(this)
        view?.setRefreshListener(this)
        setupData()
        // updateView below re-derives viewMode from the cached health data, so the loading check
        // after it sees the data-based mode.
        viewMode = if (savedInstanceState != null) {
            savedInstanceState.getInt(ARG_SAVED_STATE__VIEW_MODE__INT)
        } else {
            setupViewModeAccordingToData()
        }
        updateView()
        checkIfInitialViewShouldBeShown()
        // After restoration a fetch runs only when no cached health data exists; a fresh start
        // always fetches.
        if (savedInstanceState != null) {
            if (viewMode == VIEW_MODE_LOADING) {
                requestData()
            }
        } else {
            requestData()
        }
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageHealth()
    }

    /**
     * Stores the current viewMode so onViewCreated can read it back from savedInstanceState.
     */
    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        outState?.putInt(ARG_SAVED_STATE__VIEW_MODE__INT, viewMode)
    }

    /**
     * Unregistering stops engine callbacks from reaching a presenter whose view is gone; it pairs
     * with the register calls in onViewCreated.
     */
    override fun onDestroyView(view: VehicleHealthView) {
        super.onDestroyView(view)
        VehicleHealthEngineImpl.unregister(this)
        VehicleSetupEngineImpl.unregister(this)
    }

    override fun onArrowButtonClick() {
        mAnalyticsHelper.trackPageVehicleHealthVehicleSelection()
        // The string passed to the switch delegate is a fixed label for this screen.
        vehicleSwitchDelegate?.showVehicleSwitch("VehicleHealth")
    }

    override fun onMenuButtonClick() {
        navigationController.openMenu()
    }

    // Shows the initial screen with a trip check if it has not been shown for car health yet.
    fun checkIfInitialViewShouldBeShown() {
        // Once onDonePressed stores the flag, this branch is skipped on later visits.
        if (!CategoryEngineImpl.getDidShowInitialScreenCarHealth()) {
            // The trip fetch decides whether the initial screen offers the proceed view (trips
            // found) or the no-data view.
            requestTripLog(0, false)
            mInitialScreenPresenter = InitialScreenPresenterImpl()
            val initialView = view.getInitialScreenView()
            initialView?.presenter = mInitialScreenPresenter
            initialView?.setDelegate(object : InitialScreenView.InitialScreenViewDelegate {
                override fun onRetryPressed() {
                    requestTripLog(0, false)
                }

                // Persisting the flag before dismissing keeps the initial screen from returning on
                // the next onViewCreated.
                override fun onDonePressed() {
                    CategoryEngineImpl.setDidShowInitialScreenCarHealth(true)
                    view.dismissInitialScreen()
                }
            })
            // The presenter is bound only when the view supplies an initial screen view;
            // showInitialScreen is called either way.
            initialView?.let {
                mInitialScreenPresenter?.onViewCreated(it, null)
                mInitialScreenPresenter?.setUrl("carhealth.html")
            }
            view.showInitialScreen()
        }
    }

    /**
     * The loading animation runs only while in loading mode, so pause and resume start or stop it
     * only then.
     */
    override fun onPause() {
        if (viewMode == VIEW_MODE_LOADING) {
            view?.stopLoadingViewAnimation()
        }
    }

    override fun onResume() {
        if (viewMode == VIEW_MODE_LOADING) {
            view?.startLoadingViewAnimation()
        }
    }

    /**
     * Writes and returns the mode in one step: content when health data exists, otherwise loading;
     * it never yields the error mode.
     */
    private fun setupViewModeAccordingToData(): Int {
        viewMode = if (vehicleHealth != null) {
            VIEW_MODE_CONTENT
        } else {
            VIEW_MODE_LOADING
        }
        return viewMode
    }

    /**
     * Both values become null when vehicleId is null, which makes the screen fall back to loading
     * mode.
     */
    private fun setupData() {
        vehicle = vehicleId?.let { UserEngine.getInstance().currentUser?.getVehicleById(it) }
        vehicleHealth = vehicleId?.let { VehicleHealthEngineImpl.vehicleHealth(it) }
    }

    /**
     * Title, mode view and vehicle switch icon are refreshed together; viewMode is reset from the
     * data each time.
     */
    private fun updateView() {
        updateVehicleTitle()
        updateViewAccordingToMode(setupViewModeAccordingToData())
        setupDropDownIcon()
    }

    /**
     * With no vehicle the title is an empty string, while getTitle returns null in the same case.
     */
    private fun updateVehicleTitle() {
        val vehicleTitle = vehicle?.let {
            SmartConnectUtils.getFormattedVehicleTitle(
                    it.make?.makeName,
                    it.carModel?.modelName)
        } ?: ""
        view?.setVehicleTitle(vehicleTitle)
    }

    /**
     * Without health data both fuel level and odometer are cleared.
     */
    private fun updateFuelLevelAndOdometer() {
        vehicleHealth?.let { vh ->
            val fuelLevelValue: String?
            try {
                // roundToInt throws IllegalArgumentException for NaN, which the catch turns into a
                // cleared fuel value; 47.6 becomes "48 %".
                val fuelLevelPercent = vh.lastFuelLevel?.roundToInt()
                fuelLevelValue = if (fuelLevelPercent == null) {
                    null
                } else {
                    "$fuelLevelPercent %"
                }
                view?.setFuelLevelValue(fuelLevelValue)
            } catch (e: IllegalArgumentException) {
                view?.setFuelLevelValue(null)
            }
            // The odometer is divided by 1000 and truncated, then grouped by the default locale:
            // 123456789 becomes 123456 and prints as "123,456".
            val odometerValue : String? =  vh.odometer?.let {
                String.format("%,d", (it / 1000.0).toInt())
            }
            view?.setOdometerValue(odometerValue)
        }
                ?: run {
                    view?.setFuelLevelValue(null)
                    view?.setOdometerValue(null)
                }
    }

    private fun updateVehicleHealthStateView() {
        // The sphere image comes from the aggregate state; RED and YELLOW also show the issue
        // count in red or orange styling, and other states hide it.
        vehicleHealth?.let { vh ->
            view?.setSphereImage(VehicleHealthUtils.vehicleHealthStateImage(vh.aggregateState))
            when (vh.aggregateState) {
                "RED" -> {
                    view?.setShowIssuesNumber(true)
                    view?.setIssuesNumberValue(vh.numberOfIssues.toString())
                    view?.setIssuesNumberTextColor(applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_issue_sum_state_red_text_color))
                    view?.setIssuesNumberBackground(R.drawable.smartconnect__vehicle_health_issues_container_background_red)
                }
                "YELLOW" -> {
                    view?.setShowIssuesNumber(true)
                    view?.setIssuesNumberValue(vh.numberOfIssues.toString())
                    view?.setIssuesNumberTextColor(applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_issue_sum_state_orange_text_color))
                    view?.setIssuesNumberBackground(R.drawable.smartconnect__vehicle_health_issues_container_background_orange)
                }
                else -> {
                    view?.setShowIssuesNumber(false)
                    view?.setIssuesNumberValue("")
                }
            }
        }
                ?: run {
                    // Without health data only the sphere is reset to the unknown image; the issue
                    // count is left as it was.
                    view?.setSphereImage(R.drawable.vehicle_health_sphere_unknown)
                }
    }

    /**
     * Stores the mode first so pause, resume and onSave see it; an unknown value is stored but
     * shows nothing.
     */
    private fun updateViewAccordingToMode(mode: Int) {
        viewMode = mode
        when (viewMode) {
            VIEW_MODE_LOADING -> showLoadingView()
            VIEW_MODE_CONTENT -> showContentAndUpdateView()
            VIEW_MODE_ERROR -> showErrorView()
            else -> {
            }
        }
    }

    /**
     * The vehicle switch button appears only for two or more connected vehicles; one vehicle or
     * none hides it.
     */
    private fun setupDropDownIcon() {
        val authorizedVehicles = UserEngine.getInstance().currentUser.userConnectedVehicles
        if (authorizedVehicles.size < 2) {
            view?.setVehicleSwitchButtonVisible(false)
        } else {
            view?.setVehicleSwitchButtonVisible(true)
        }
    }

    /**
     * The stack container delegate is set again here so the content view binds its sections from
     * this presenter.
     */
    private fun showContentAndUpdateView() {
        view?.showContentView()
        view?.setStackContainerViewDelegate(this)
        view?.setShowLoadingIndicator(false)
        view?.setSwipeRefreshEnabled(true)
        updateFuelLevelAndOdometer()
        updateVehicleHealthStateView()
    }

    /**
     * With existing data the content stays visible and only the refresh indicator shows; without
     * data the sphere and issue count are reset and the full loading view replaces the content
     * with swipe refresh disabled.
     */
    private fun showLoadingView() {
        vehicleHealth?.let{
            view?.setSwipeRefreshEnabled(true)
            view?.setShowLoadingIndicator(true)
        }?: run {
            view?.setSphereImage(R.drawable.vehicle_health_sphere_unknown)
            view?.setShowIssuesNumber(false)
            view?.setIssuesNumberValue("")
            view?.setShowLoadingIndicator(false)
            view?.setSwipeRefreshEnabled(false)
            view?.showLoadingView()
        }
    }

    /**
     * The retry button restarts the same fetch as swipe refresh through requestData.
     */
    private fun showErrorView() {
        view?.setShowLoadingIndicator(false)
        view?.setSwipeRefreshEnabled(true)
        view?.showErrorView(object : ConnectedCarGenericErrorView.OnRetryButtonClicked {
            override fun onRetryButtonClicked() {
                requestData()
            }
        })
    }

    //region Stack view data source and delegate
    override fun getNumberOfSections(): Int {
        // The warnings section always exists once data is present; the maintenance section is
        // added only for a non-empty list, e.g. data with 3 maintenance items gives 2 sections, no
        // data gives 0.
        return vehicleHealth?.let{
            1 + if (it.maintenanceItems?.isNotEmpty() == true) 1 else 0
        }?: 0
    }

    /**
     * The warnings section holds at most one item: a recommendation row for YELLOW or RED with
     * detail sections, a fitment guide row for UNPLUGGED, and none for other states.
     */
    override fun getNumberOfItems(section: Int): Int {
        return when(section) {
            SECTION_WARNINGS -> {
                if (vehicleHealth == null) {
                    0
                } else {
                    when (vehicleHealth?.aggregateState) {
                        "GREEN",
                        "UNKNOWN" -> 0
                        "YELLOW",
                        "RED" -> {
                            if (vehicleHealth?.details?.sections?.isNotEmpty() == true) 1 else 0
                        }
                        "UNPLUGGED" -> 1
                        else -> 0
                    }
                }
            }
            // Maintenance rows map one to one onto vehicleHealth.maintenanceItems.
            SECTION_MAINTENANCE -> {
                if (vehicleHealth == null) {
                    0
                } else {
                    vehicleHealth?.maintenanceItems?.size ?: 0
                }
            }
            else -> 0
        }
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return VehicleHealthSectionView(parent.context)
    }

    /**
     * Both sections reuse VehicleHealthSectionView; the section index picks which texts and colors
     * are bound.
     */
    override fun onSectionViewCreated(view: View, section: Int) {
        when(section) {
            SECTION_WARNINGS -> {
                val title: String
                var sectionSubtitle: String? = null
                // The default subtitle color applies to every state except RED, which switches to
                // the warning color.
                var subtitleTextColor = applicationContext.resources.getColor(R.color.connectedcar__triplog_section_subtitle_color)
                var description: String? = null
                if (vehicleHealth == null) {
                    title = ""
                } else {
                    when (vehicleHealth?.aggregateState) {
                        "GREEN" -> {
                            title = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_title)
                            description = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_description_state_green)
                        }
                        "UNKNOWN" -> {
                            title = ""
                        }
                        "YELLOW" -> {
                            title = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_title)
                            // For YELLOW and RED the subtitle is the issue count as text, e.g.
                            // "4".
                            sectionSubtitle = vehicleHealth?.numberOfIssues.toString()
                            description = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_description_state_yellow)
                        }
                        "RED" -> {
                            title = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_title)
                            sectionSubtitle = vehicleHealth?.numberOfIssues.toString()
                            description = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_description_state_red)
                            subtitleTextColor = applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_warning_text_color)
                        }
                        "UNPLUGGED" -> {
                            title = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_title_state_dongle_disconnected)
                            description = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_section_description_state_dongle_disconnected)
                        }
                        else -> {
                            title = ""
                        }
                    }
                }
                (view as? VehicleHealthSectionView)?.setVisibility(View.VISIBLE)
                (view as? VehicleHealthSectionView)?.setSectionTopMargin(0)
                (view as? VehicleHealthSectionView)?.setSectionTitle(title)
                (view as? VehicleHealthSectionView)?.setSectionSubtitle(sectionSubtitle ?: "", true)
                (view as? VehicleHealthSectionView)?.setSectionSubtitleTextColor(subtitleTextColor)
                // The description is set only for states that provide one; UNKNOWN and other
                // states leave it untouched.
                if (description != null) {
                    (view as? VehicleHealthSectionView)?.setSectionDescription(description)
                }
            }
            SECTION_MAINTENANCE-> {
                // Counts items whose urgencyIndicator is exactly "overdue"; 2 overdue of 5 gives
                // subtitle "2", none gives an empty subtitle.
                val numberOfItemsWithStateOverdue = vehicleHealth?.maintenanceItems?.filter { it.urgencyIndicator == "overdue" }?.count()?:0
                val title = applicationContext.resources.getString(R.string.smartconnect__vehicle_maintenance_section_title)
                val subtitle = if (numberOfItemsWithStateOverdue > 0) numberOfItemsWithStateOverdue.toString() else ""
                val description = applicationContext.resources.getString(R.string.smartconnect__vehicle_maintenance_section_description)
                val subtitleTextColor = applicationContext.resources.getColor(R.color.connectedcar_light_black_color)
                (view as? VehicleHealthSectionView)?.setVisibility(View.VISIBLE)
                (view as? VehicleHealthSectionView)?.setSectionTitle(title)
                (view as? VehicleHealthSectionView)?.setSectionSubtitle(subtitle, true)
                // The span covers the whole description, so all of it is drawn in the light black
                // color.
                val ss = SpannableString(description)
                val foregroundColorSpan = ForegroundColorSpan(subtitleTextColor)
                ss.setSpan(foregroundColorSpan, 0, description.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                (view as? VehicleHealthSectionView)?.setSectionDescription(ss)
            }
            else -> {
                (view as? VehicleHealthSectionView)?.setVisibility(View.GONE)
                (view as? VehicleHealthSectionView)?.setSectionTitle("")
            }
        }
    }

    /**
     * No expanded view and no view pager are used by this screen.
     */
    override fun getExpandedView(parent: ViewGroup): View? {
        return null
    }

    /**
     * Maintenance rows always use the maintenance type; warnings use the fitment guide type for
     * UNPLUGGED and the recommendation type for RED or YELLOW, and 1 otherwise.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        return when (section) {
            SECTION_MAINTENANCE -> {
                MAINTENANCE__ITEM_VIEW_TYPE
            }
         SECTION_WARNINGS -> {
             if (vehicleHealth != null) {
                 when (vehicleHealth?.aggregateState) {
                     "UNPLUGGED" -> WARNINGS__ITEM_VIEW_TYPE_FITMENT_GUIDE
                     "RED",
                     "YELLOW" -> WARNINGS__ITEM_VIEW_TYPE_RECOMMENDATION
                     else -> 1
                 }
             } else {
                 1
             }
         }
         else -> 1
        }
    }

    override fun getViewPager(): ViewPager? {
     return null
    }

    /**
     * Type 1 matches none of the item types, so it falls through to an empty plain View.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            MAINTENANCE__ITEM_VIEW_TYPE -> {
                MaintenanceItemView(parent.context)
            }
            WARNINGS__ITEM_VIEW_TYPE_RECOMMENDATION -> {
                VehicleHealthItemView(parent.context)
            }
            WARNINGS__ITEM_VIEW_TYPE_FITMENT_GUIDE -> {
                SmartConnectFullButtonItemView(parent.context)
            }
           else -> {
               View(parent.context)
           }
        }
    }

    /**
     * Binds one row; the view may be recycled, so visibility, texts and listeners are set on every
     * call.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        when (section) {
            SECTION_WARNINGS -> {
                when (viewType) {
                    // The fitment guide button starts the setup data fetch in showFitmentGuide.
                    WARNINGS__ITEM_VIEW_TYPE_FITMENT_GUIDE -> {
                        val buttonTitle = applicationContext.resources.getString(R.string.smartconnect__vehicle_fitment_guide_button)
                        (view as? SmartConnectFullButtonItemView)?.setTitle(buttonTitle)
                        (view as? SmartConnectFullButtonItemView)?.setButtonMarginTop(0)
                        (view as? SmartConnectFullButtonItemView)?.setOnContactButtonClickListener(View.OnClickListener { showFitmentGuide() })
                    }
                    // The row is hidden when there is no data or no issues; otherwise the title
                    // uses singular or plural wording.
                    WARNINGS__ITEM_VIEW_TYPE_RECOMMENDATION -> {
                        vehicleHealth?.let { vh ->
                            val stateColor = when (vh.aggregateState) {
                                "YELLOW" -> applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_state_yellow)
                                "RED" -> applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_state_red)
                                "GREEN" -> applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_state_green)
                                else -> applicationContext.resources.getColor(R.color.smartconnect__vehicle_health_state_default)
                            }
                            // Issues in detail sections are summed; sections with 2 and 1 issues
                            // give "3" followed by the plural string, a single issue uses the
                            // singular string.
                            val numberOfIssues = numberOfIssuesWithoutMaintenance()
                            if (numberOfIssues > 0) {
                                view.visibility = View.VISIBLE
                                val title = if (numberOfIssues > 1) {
                                    "$numberOfIssues ${applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_recomandations)}"
                                } else {
                                    "$numberOfIssues ${applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_recomandation)}"
                                }
                                val buttonTitle = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_recomandations_button_title)
                                (view as? VehicleHealthItemView)?.setTitle(title)
                                (view as? VehicleHealthItemView)?.setIssueButtonTitle(buttonTitle)
                                (view as? VehicleHealthItemView)?.setStateColor(stateColor)
                                (view as? VehicleHealthItemView)?.setOnIssueButtonClickListener(View.OnClickListener { showVehicleIssues() })
                            } else {
                                view.visibility = View.GONE
                            }
                        } ?: run {
                            view.visibility = View.GONE
                        }
                    }
                }
            }
            // The return statements leave onItemViewCreated itself, so the GONE below runs only
            // when there is no maintenance list.
            SECTION_MAINTENANCE -> {
                vehicleHealth?.maintenanceItems?.let { maintenanceItems ->
                    if (item < 0 || item >= maintenanceItems.size) {
                        return
                    }
                    view.visibility = View.VISIBLE
                    // Items are read by position, matching the count from getNumberOfItems.
                    val maintenanceItem = maintenanceItems[item]
                    // The state color is chosen from the item's urgencyIndicator by
                    // VehicleHealthUtils.
                    val stateColor = VehicleHealthUtils.colorForMaintenanceIndicator(applicationContext, maintenanceItem.urgencyIndicator)
                    (view as? MaintenanceItemView)?.setTitle(maintenanceItem.name)
                    (view as? MaintenanceItemView)?.setSubtitle(maintenanceItem.remainingTimeText)
                    (view as? MaintenanceItemView)?.setStateColor(stateColor)
                    (view as? MaintenanceItemView)?.setOnCheckChangeListener(null)
                    (view as? MaintenanceItemView)?.setChecked(false)
                    (view as? MaintenanceItemView)?.setCheckBoxClickable(true)
                    (view as? MaintenanceItemView)?.setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            // Checking starts a request under the maintenance loading dialog tag;
                            // unchecking sends nothing, and no request is made while vehicleId is
                            // null.
                            vehicleId?.let {
                                showLoadingDialog(applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_loading), VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG)
                                VehicleHealthEngineImpl.checkMaintenanceItem(it, maintenanceItem.id)
                            }
                        }
                    })
                    // Clearing the listener before setChecked(false) keeps the reset of a recycled
                    // row from firing a check request.
                    return
                }
                view.visibility = View.GONE
            }
        }
    }

  /**
   * Fetches setup data for the vehicle's abonnement id under a fixed request id; success and
   * failure match that id before acting, and nothing happens without an abonnement id.
   */
  private fun showFitmentGuide() {
      mAnalyticsHelper.trackEventVehicleHealthOpenFitmentGuide()
      val carId = vehicle?.connectedCar?.abonnementId
            if (carId != null) {
                showLoadingDialog(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_fitment_guide), VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_LOADING_DIALOG_TAG)
                VehicleSetupEngineImpl.fetchSetupData(VEHICLE_HEALTH_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID, carId)
            }
    }

        /**
         * Opens the issues list with the current detail data; does nothing while health data is
         * null.
         */
        private fun showVehicleIssues() {
        vehicleHealth?.let{
            navigationController.setContentFragment(
                    ContentFragmentInfoImpl(
                            "sVehicleIssuesFragmentTag",
                            VehicleIssuesFragment.VehicleIssuesNavigationControllerDelegate(it.details),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
        }
    }

    /**
     * Switches to loading mode before fetching so the screen shows progress; the request id marks
     * the fetch as screen-initiated, which skips the dialog and navigation handling in the
     * callbacks.
     */
    fun requestData() {
        if (vehicleId != null) {
            updateViewAccordingToMode(VIEW_MODE_LOADING)
            VehicleHealthEngineImpl.fetchVehicleHealth(vehicleId!!, "REQUEST_VEHICLE_HEALTH_FROM_SCREEN")
        }
    }

    /**
     * The dialog cannot be cancelled by the user; it stays until dismissLoadingDialog is called
     * with the same tag.
     */
    internal fun showLoadingDialog(message: String, tag: String) {
        val dialogFragment = SimpleDialogFragment.newInstance(null, message, true, true)
        dialogFragment.isCancelable = false
        navigationController.showDialogFragment(dialogFragment, tag)
    }

    /**
     * Looks the dialog up by tag, so calling it when no such dialog is shown does nothing.
     */
    private fun dismissLoadingDialog(tag: String) {
        val dialogFragment = navigationController.getDialogFragment(tag)
        dialogFragment?.dismiss()
    }

    /**
     * Adds up issues across all detail sections, with missing lists counting as 0; returns 0
     * without data.
     */
    private fun numberOfIssuesWithoutMaintenance() : Int {
        return vehicleHealth?.let{
            it.details?.sections?.sumBy { section ->
                section.issues?.size ?: 0
            }
        }?:0
    }

    /**
     * The engine's current value is re-read through setupData rather than taken from the argument,
     * which is used only for the sections check.
     */
    override fun onFetchVehicleHealthSuccess(vehicleId: Int, vehicleHealth: VehicleHealth, requestId: String) {
        if (this.vehicleId == null || this.vehicleId != vehicleId) {
            return
        }
        setupData()
        updateViewAccordingToMode(setupViewModeAccordingToData())
        // For the push request id the loading dialog from navigateToIssueList is closed and the
        // issues list opens if detail sections exist.
        if (requestId == "REQUEST_VEHICLE_HEALTH_FROM_PUSH_ID") {
            dismissLoadingDialog(VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG)
            if (vehicleHealth.details?.sections?.isNotEmpty() == true) {
                showVehicleIssues()
            }
        }
    }

    /**
     * The error applies only to the current vehicle; the push request's loading dialog is closed
     * in every matching case.
     */
    override fun onFetchVehicleHealthFailure(vehicleId: Int, error: Throwable?, requestId: String) {
        if (this.vehicleId == null || this.vehicleId != vehicleId) {
            return
        }
        if (requestId == "REQUEST_VEHICLE_HEALTH_FROM_PUSH_ID") {
            dismissLoadingDialog(VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG)
        }
        // When earlier data is still present the content stays and an error message with retry is
        // shown instead of the full error view.
        if (vehicleHealth != null) {
        // Add "special handling" if vehicle health is already loaded and swiperefresh fails
            view?.setShowLoadingIndicator(false)
            view?.setSwipeRefreshEnabled(true)
            val message = applicationContext.resources.getString(R.string.connectedcar__car_health_error_view_message)
            val retryButton = applicationContext.resources.getString(R.string.cc_retry_button_title)
            view?.showErrorMessage(message, retryButton) { requestData() }
        } else {
            // Show regular error view
            updateViewAccordingToMode(VIEW_MODE_ERROR)
        }
    }

    /**
     * The screen hides the action bar and adds no header, only a footer spacer.
     */
    override fun shouldHideActionBar(): Boolean {
        return true
    }

    override fun shouldShowHeaderView(): Boolean {
        return false
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun shouldShowFooterView(): Boolean {
        return true
    }

    /**
     * The footer is an empty spacer whose height is the dimension truncated to whole pixels.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        val bottomSpace = parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
        val bottomSpaceView = View(parent.context)
        bottomSpaceView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSpace)
        return bottomSpaceView
    }

    /**
     * Fetches fresh health data under the push request id, so onFetchVehicleHealthSuccess closes
     * the dialog and opens the issues list.
     */
    override fun navigateToIssueList() {
        // The loading dialog is shown only after this check.
        if (vehicleId == null) return
        val loadingLabel = applicationContext.resources.getString(R.string.smartconnect__vehicle_warnings_loading)
        showLoadingDialog(loadingLabel, VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG)
        vehicleId?.let {
            updateViewAccordingToMode(VIEW_MODE_LOADING)
            VehicleHealthEngineImpl.fetchVehicleHealth(it, "REQUEST_VEHICLE_HEALTH_FROM_PUSH_ID")
        }
    }

    override fun onLowMemory() { /* Do nothing */
    }

    override fun onStart() { /* Do nothing */
    }

    override fun onStop() { /* Do nothing */
    }

    /**
     * Swipe refresh is tracked and then reuses the normal fetch path.
     */
    override fun onSwipeRefresh() {
        mAnalyticsHelper.trackEventVehicleHealthRefresh()
        requestData()
    }

    override fun getTitle(): String? {
        return vehicle?.let {
            SmartConnectUtils.getFormattedVehicleTitle(
                    it.make?.makeName,
                    it.carModel?.modelName)
        }
    }

    /**
     * Changing the vehicle rereads data and redraws at once, then fetches when an id is set; a
     * null id leaves the screen in loading mode.
     */
    override fun setVehicleId(vehicleId: Int?) {
        this.vehicleId = vehicleId
        setupData()
        updateView()
        if (vehicleId != null) {
            requestData()
        }
    }

    override fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {
        this.vehicleSwitchDelegate = delegate
    }

    override fun onCreateActivity(activity: Activity?) { /* Do nothing */
    }

    /**
     * Analytics are tracked for any vehicle; dialog and view updates happen only for the current
     * one.
     */
    override fun onCheckMaintenanceItemSuccess(vehicleId: Int, maintenanceItemId: String) {
        mAnalyticsHelper.trackEventVehicleHealthCheckMaintenance()
        if (this.vehicleId != null && this.vehicleId == vehicleId) {
            dismissLoadingDialog(VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG)
            // The view is rebuilt from the engine's current health data after the check completes.
            setupData()
            updateView()
        }
    }

    override fun onCheckMaintenanceItemFailure(vehicleId: Int, maintenanceItemId: String, error: Throwable?) {
        if (this.vehicleId != null && this.vehicleId == vehicleId) {
            dismissLoadingDialog(VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG)
            setupData()
            updateView()
            // A null or blank error message falls back to the unknown error string.
            var errorMsg = error?.localizedMessage
            if (errorMsg != null && errorMsg.isBlank()) {
                errorMsg = applicationContext.resources?.getString(R.string.smartconnect__unknown_error)
            }
            errorMsg = errorMsg ?: applicationContext.resources.getString(R.string.smartconnect__unknown_error)
            view?.showErrorMessage(errorMsg)
        }
    }

    /**
     * Acts only when the result matches the current vehicle's abonnement id and this presenter's
     * request id, then opens the fitment guide with the setup data.
     */
    override fun success(requestId: String, abonnementId: String?, vehicleSetupData: VehicleSetupData) {
        val currentCarId = vehicle?.connectedCar?.abonnementId ?: return
        if (currentCarId != abonnementId) {
            return
        }
        if (requestId != VEHICLE_HEALTH_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID){
            return
        }
        dismissLoadingDialog(VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_LOADING_DIALOG_TAG)
        navigationController.setContentFragment(ContentFragmentInfoImpl(
                "sFitmentGuideFragmentTag",
                FitmentGuideFragment.FitmentGuideFragmentNavigationControllerDelegate(true, vehicleSetupData, vehicleId),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
    }

    /**
     * Uses the same matching as success, then shows a titled error dialog with the error's message
     * or the unknown error string when blank.
     */
    override fun failure(requestId: String, abonnementId: String?, error: Throwable?) {
        val currentCarId = vehicle?.connectedCar?.abonnementId ?: return
        if (currentCarId != abonnementId) {
            return
        }
        if (requestId != VEHICLE_HEALTH_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID){
            return
        }
        dismissLoadingDialog(VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_LOADING_DIALOG_TAG)
        var errorMessage = applicationContext.resources.getString(R.string.smartconnect__unknown_error)
        if (!error?.localizedMessage.isNullOrBlank()) {
            errorMessage = error?.localizedMessage ?: ""
        }
        val title = applicationContext.resources.getString(R.string.smartconnect__settings_vehicle_information_fitment_guide)
        val dialogFragment = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(dialogFragment, VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_ERROR_DIALOG_TAG)
    }

    /**
     * Page 1 is sent as 0 and other pages unchanged, e.g. 0 stays 0 and 2 stays 2; the page size
     * is 20 and the filter is empty.
     */
    private fun requestTripLog(page: Int, append: Boolean) {
        requestTrips(if (page == 1) 0 else page, 20, TripFilter(null, null, null), append)
    }

    /**
     * The initial screen shows loading before the request; no request is made without an
     * abonnement id.
     */
    private fun requestTrips(page: Int, PAGE_SIZE: Int, filter: TripFilter, append: Boolean) {
        val vehicleAbonnementId = vehicle?.connectedCar?.abonnementId
        val initialScreen = view.getInitialScreenView()
        initialScreen?.showLoadingView()
        if (vehicleAbonnementId != null) {
            TripEngineImpl.fetchTrips(vehicleAbonnementId, page, PAGE_SIZE, filter, object : FetchTripsCallback {
                override fun onFetchTripsSuccess(abonnementId: String, trips: List<Trip>) {
                    // Results for another abonnement id are ignored, so a vehicle switch cannot
                    // update the initial screen with stale trips.
                    if (vehicleAbonnementId != abonnementId) return
                    val initialScreenView = view.getInitialScreenView()
                    // At least one trip offers the proceed view; an empty list or a failure shows
                    // the no-data view.
                    if (trips.size > 0) {
                        initialScreenView?.showProceedToAppView()
                    } else {
                        initialScreenView?.showNoDataView()
                    }
                }

                override fun onFetchTripsFailure(abonnementId: String, e: RetrofitError?) {
                    if (vehicleAbonnementId != abonnementId) return
                    val initialScreenView = view.getInitialScreenView()
                    initialScreenView?.showNoDataView()
                }
            })
        }
    }

    companion object {
        /**
         * View modes are saved in the Bundle as ints and restored by onViewCreated.
         */
        private const val VIEW_MODE_LOADING = 0
        private const val VIEW_MODE_CONTENT = 1
        private const val VIEW_MODE_ERROR = 2

        /**
         * Section indices match their positions: warnings is always section 0 and maintenance
         * appears as section 1 only when items exist.
         */
        private const val SECTION_WARNINGS = 0
        private const val SECTION_MAINTENANCE = 1

        /**
         * Item view types are distinct from the fallback type 1 returned by getItemViewType.
         */
        private const val WARNINGS__ITEM_VIEW_TYPE_FITMENT_GUIDE = 2
        private const val WARNINGS__ITEM_VIEW_TYPE_RECOMMENDATION = 3
        private const val MAINTENANCE__ITEM_VIEW_TYPE = 4

        /**
         * Bundle key for the saved view mode.
         */
        private const val ARG_SAVED_STATE__VIEW_MODE__INT = "ARG_SAVED_STATE__VIEW_MODE__INT"
        /**
         * Tag shared by the maintenance check dialog and the navigateToIssueList dialog, so both
         * flows dismiss it through the same tag.
         */
        private const val VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG = "VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG"
        private const val VEHICLE_HEALTH_VIEW_PRESENTER__VEHICLE_HEALTH_LOADING_DIALOG_TAG = "VEHICLE_HEALTH_VIEW_PRESENTER__MAINTENANCE_ITEM_LOADING_DIALOG_TAG"
        /**
         * Fitment guide dialogs use their own tags so they never close the maintenance dialog.
         */
        private const val VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_LOADING_DIALOG_TAG= "VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_LOADING_DIALOG_TAG"
        private const val VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_ERROR_DIALOG_TAG= "VEHICLE_HEALTH_VIEW_PRESENTER__FITMENT_GUIDE_ERROR_DIALOG_TAG"
        /**
         * Request id matched in success and failure to ignore setup data fetched by other callers.
         */
        private const val VEHICLE_HEALTH_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID = "VEHICLE_HEALTH_VIEW_PRESENTER_IMPL_FETCH_VEHICLE_SETUP_DATA_REQUEST_ID"
    }
}
