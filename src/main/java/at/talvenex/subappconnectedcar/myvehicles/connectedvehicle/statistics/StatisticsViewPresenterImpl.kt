/*
 * Runs a two-tab statistics screen for one connected vehicle and keeps both tabs on the same
 * vehicle and time frame. onViewCreated restores the saved tab and time frame, builds the info and
 * diagram tab presenters, registers them as children and hands their views to StatisticsView. The
 * vehicle bar shown in the action bar is built lazily in getExpandedView and reused on later
 * calls. The time frame is held as an option plus an optional custom date pair; a pick in the
 * chooser or in the date action sheet updates them, retitles the bar's switch and pushes the
 * resolved period to both tabs.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewDelegate
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.vehiclebar.VehicleBar
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.actionsheet.TimeFramePeriodActionSheet
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.StatisticTabInfo
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.StatisticsTabPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram.StatisticsDiagramViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.StatisticsInfoViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.ActionSheetItem
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.BottomSheetChooserViewController
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import java.lang.ref.WeakReference
import java.util.Date

import javax.inject.Inject

class StatisticsViewPresenterImpl : GenericViewPresenter<StatisticsView>(), StatisticsViewPresenter {

    /**
     * Filled by the inject call in init, so neither may be read from a property initializer
     * declared above it.
     */
    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Can be set through setVehicleId before the view exists; onViewCreated then passes it on to
     * the tab presenters.
     */
    private var vehicleId: Int? = null
    /**
     * Resolved from vehicleId by setupData, and null while vehicleId is null or the current user
     * has no such vehicle.
     */
    private var vehicle: GsonUserResponse.Vehicle? = null

    /**
     * Weak, so this presenter does not keep the switch host alive; a cleared reference makes
     * vehicle clicks do nothing.
     */
    private var mVehicleSwitchDelegate: WeakReference<VehicleSwitchDelegate>? = null

    /**
     * Same order as the chooser items, so a chooser position indexes straight into this list.
     */
    private var timeFrameOptions: MutableList<Int> = mutableListOf()
    private var selectedTimeFrameOption: Int = StatisticsTimeFrame.LAST_MONTH
    /**
     * Set only for the custom option, or when restored; cleared whenever a preset option is
     * chosen.
     */
    private var selectedTimeFramePeriod: Pair<Date, Date>? = null

    /**
     * Cleared and refilled on every onViewCreated, giving exactly two entries afterwards and none
     * before.
     */
    private val statisticTabs: MutableList<StatisticTabInfo> = mutableListOf()

    /**
     * Tracks the pager page only so onSave can store it and the next constructView can reopen it.
     */
    private var mCurrentTab: Int = 0

    /**
     * Built once by getExpandedView and then emptied and refilled on each later call.
     */
    private var vehicleBarContainer: RelativeLayout? = null
    private var vehicleBar: VehicleBar? = null
    private var vehicleViewPresenterImpl: VehicleViewPresenterImpl? = null
    private var statisticsInfoViewPresenter: StatisticsInfoViewPresenterImpl? = null
    private var statisticsDiagramViewPresenter: StatisticsDiagramViewPresenterImpl? = null

    /**
     * Injection must come first because nothing else in this class can read the injected fields
     * before it.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)

        setupTimeFrameOptions()
    }

    /**
     * Restore happens before the child presenters are built, so they receive the restored period
     * rather than the default.
     */
    override fun onViewCreated(view: StatisticsView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            mCurrentTab = it.getInt(STATISTICS_VIEW_PRESENTER__ARG_KEY__CURRENT_TAB__INT)
            selectedTimeFrameOption = it.getInt(STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_OPTION__INT)
            // A preset option saves no period, so on restore the period is derived from the stored
            // option. A missing option key reads back as 0.
            selectedTimeFramePeriod = it.getSerializable(STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_PERIOD__OBJECT) as? Pair<Date, Date> ?: timeFramePeriodAccordingToSelectedTimeFrameOption()
        }

        // Without this a second onViewCreated on the same instance would append a second pair of
        // tabs.
        statisticTabs.clear()

        // Each tab's presenter gets the vehicle, its abonnementId (none for a vehicle the user does
        // not have) and any stored period before onViewCreated, so its first load uses them.
        statisticsInfoViewPresenter = StatisticsInfoViewPresenterImpl()
        (statisticsInfoViewPresenter as? StatisticsTabPresenter)?.let {
            it.setVehicleId(vehicleId)
        }
        (statisticsInfoViewPresenter as? StatisticsTabPresenter)?.let { it ->
            val user = UserEngine.getInstance().currentUser
            val vehicle = user.getVehicleById(vehicleId)
            vehicle?.connectedCar?.abonnementId?.let { abonnementId -> it.setAbonnementId(abonnementId) }
        }
        selectedTimeFramePeriod?.let { timeFramePeriod ->
            (statisticsInfoViewPresenter as? StatisticsTabPresenter)?.let {
                it.setTimeFramePeriod(timeFramePeriod.first, timeFramePeriod.second)
            }
        }
        // Each child is registered before its own onViewCreated and gets the same
        // savedInstanceState, so it can restore its own state.
        registerChildViewPresenter("STATISTICS_INFO_VIEW_PRESENTER__TAG", statisticsInfoViewPresenter!!)
        val statisticsInfoView = StackContainerLayout(view.context)
        statisticsInfoViewPresenter?.onViewCreated(statisticsInfoView, savedInstanceState)
        statisticsInfoViewPresenter?.setSwipeRefreshListener(swipeRefreshListener)
        // The index given here is the tab's pager position, 0 for info and 1 for diagram.
        statisticTabs.add(StatisticTabInfo(statisticsInfoView, 0, view.context.resources.getString(R.string.smartconnect__statistics_key_info_tab_name)))

        statisticsDiagramViewPresenter = StatisticsDiagramViewPresenterImpl(navigationController)
        (statisticsDiagramViewPresenter as? StatisticsTabPresenter)?.let {
            it.setVehicleId(vehicleId)
        }
        (statisticsDiagramViewPresenter as? StatisticsTabPresenter)?.let { it ->
            val user = UserEngine.getInstance().currentUser
            val vehicle = user.getVehicleById(vehicleId)
            vehicle?.connectedCar?.abonnementId?.let { abonnementId -> it.setAbonnementId(abonnementId) }
        }
        selectedTimeFramePeriod?.let { timeFramePeriod ->
            (statisticsDiagramViewPresenter as? StatisticsTabPresenter)?.let {
                it.setTimeFramePeriod(timeFramePeriod.first, timeFramePeriod.second)
            }
        }
        registerChildViewPresenter("STATISTICS_DIAGRAM_VIEW_PRESENTER__TAG", statisticsDiagramViewPresenter!!)
        val statisticsDiagramView = StackContainerLayout(view.context)
        statisticsDiagramViewPresenter?.onViewCreated(statisticsDiagramView, savedInstanceState)
        statisticsDiagramViewPresenter?.setSwipeRefreshListener(swipeRefreshListener)
        statisticTabs.add(StatisticTabInfo(statisticsDiagramView, 1, applicationContext.resources.getString(R.string.smartconnect__statistics_diagram_tab_name)))

        // Takes whatever vehicle is known at this point, which is null unless setVehicleId ran
        // earlier; updateVehicleBar below sets the freshly resolved one.
        vehicleViewPresenterImpl = VehicleViewPresenterImpl(vehicle)
        vehicleViewPresenterImpl?.setVehicleViewDelegate(vehicleViewDelegate)
        registerChildViewPresenter("javaClass", vehicleViewPresenterImpl!!)

        // Tabs and the start page must be built before setupData and the bar update, which only
        // touch the vehicle presenter and bar.
        view.constructView(statisticTabs, mCurrentTab)

        setupData()
        updateVehicleBar()

        // A dialog still shown under these tags after recreation would keep no listener pointing
        // at this instance, so both listeners are attached again here.
        val timeFrameOptionsDialogFragment = navigationController.getDialogFragment(STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_OPTION_DIALOG_TAG)
        (timeFrameOptionsDialogFragment as? BottomSheetChooserDialogFragment)?.setItemListener(chooseTimeFrameOptionListener)
        val timeFrameActionSheetFragment = navigationController.getDialogFragment(STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_PERIOD_DIALOG_TAG)
        (timeFrameActionSheetFragment as? TimeFramePeriodActionSheet)?.timeFrameSelectionListener = timeFrameSelectionListener
    }

    /**
     * Stores the tab and option as ints, so a restore never needs the view or the children.
     */
    override fun onSave(outState: Bundle) {
        super.onSave(outState)

        outState?.putInt(STATISTICS_VIEW_PRESENTER__ARG_KEY__CURRENT_TAB__INT, mCurrentTab)
        outState?.putInt(STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_OPTION__INT, selectedTimeFrameOption)
        selectedTimeFramePeriod?.let {
            // The period is written only when present; restore then derives it from the option.
            outState?.putSerializable(STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_PERIOD__OBJECT, it)
        }
    }

    override fun onDestroyView(view: StatisticsView) {
        super.onDestroyView(view)
    }

    /**
     * Called by the view on every page change; nothing else updates the stored tab.
     */
    override fun onViewPagerPositionChange(position: Int) {
        mCurrentTab = position
    }

    /**
     * Shared by a new chooser and one found again by tag in onViewCreated.
     */
    private val chooseTimeFrameOptionListener = object : BottomSheetChooserDialogFragment.ItemListener {
        override fun onChooseItem(position: Int) {
            // Positions outside the option list are ignored with no state change.
            if (position >= 0 && position < timeFrameOptions.size) {
                // Captured before any assignment, so re-picking the current preset clears the
                // period but skips the reload. Example: with last month active, picking last month
                // again leaves both tabs untouched.
                val isSameAsSelectedTimeFrameOption = selectedTimeFrameOption == timeFrameOptions[position]
                // option 3 is the custom period, which is picked in a separate action sheet
                if (timeFrameOptions[position] != StatisticsTimeFrame.PERIOD) {
                    selectedTimeFrameOption = timeFrameOptions[position]
                    selectedTimeFramePeriod = null
                    if (!isSameAsSelectedTimeFrameOption) {
                        notifyChildPresentersForChangedTimeFrame()
                    }
                } else {
                    // The option stays as it was here; it becomes the custom one only when
                    // timeFrameSelectionListener receives a range.
                    showTimeFramePickerActionSheet()
                }
                updateFeatureSwitchButton()
            }
        }
    }

    /**
     * Compares at day granularity, so picking the same from and to days as the current range
     * changes nothing and triggers no reload.
     */
    private val timeFrameSelectionListener = object : TimeFramePeriodActionSheet.TimeFrameSelectionListener {
        override fun onSelectTimeFrame(dateFrom: Date, dateTo: Date) {
            val selectedtimeFramePeriod = selectedTimeFramePeriod
            // A null period, as while a preset is active, always counts as a change.
            if (selectedtimeFramePeriod == null || !SmartConnectUtils.isSameDay(selectedtimeFramePeriod.first, dateFrom) || !SmartConnectUtils.isSameDay(selectedtimeFramePeriod.second, dateTo)) {
                selectedTimeFrameOption = StatisticsTimeFrame.PERIOD
                selectedTimeFramePeriod = Pair(dateFrom, dateTo)
                updateFeatureSwitchButton()
                notifyChildPresentersForChangedTimeFrame()
            }
        }
    }

    /**
     * Only click and long click do anything; the state and focus callbacks are left empty.
     */
    private val vehicleViewDelegate = object : VehicleViewDelegate {

        override fun onVehicleStateUpdated() {
        }

        override fun onHideFocusOfVehiclePosition(vehicleView: View) {
        }

        override fun onVehicleClick() {
            mVehicleSwitchDelegate?.let {
                it.get()?.showVehicleSwitch("Statistics")
            }
        }

        // Returning true consumes the long click, so it is not treated as a normal click as well.
        override fun onVehicleLongClick(): Boolean {
            return true
        }
    }

    /**
     * Handed to both tabs, so a pull to refresh in either one refetches the vehicle state through
     * the vehicle bar presenter.
     */
    private val swipeRefreshListener = object : SwipeRefreshListener {
        override fun onVehicleRefresh() {
            vehicleViewPresenterImpl?.fetchVehicleState()
        }
    }

    /**
     * Clears first, so calling it twice never duplicates options.
     */
    private fun setupTimeFrameOptions() {
        timeFrameOptions.clear()
        timeFrameOptions.addAll(StatisticsTimeFrame.getTimeFrameOptions())
    }

    private fun setupData() {
        vehicle = vehicleId?.let { UserEngine.getInstance().currentUser?.getVehicleById(it) }
    }

    /**
     * Preset options get a period built fresh on every call, the custom option returns the stored
     * pair, and any other value, such as an unset int, yields null so callers skip their update.
     */
    private fun timeFramePeriodAccordingToSelectedTimeFrameOption(): Pair<Date, Date>? {
        return when (selectedTimeFrameOption) {
            StatisticsTimeFrame.LAST_DAY -> StatisticsTimeFrame.lastDayTimeFramePeriod()
            StatisticsTimeFrame.LAST_WEEK -> StatisticsTimeFrame.lastWeekTimeFramePeriod()
            StatisticsTimeFrame.LAST_MONTH -> StatisticsTimeFrame.lastMonthTimeFramePeriod()
            StatisticsTimeFrame.PERIOD -> selectedTimeFramePeriod
            else -> null
        }
    }

    private fun updateVehicleBar() {
        vehicleViewPresenterImpl?.setVehicle(vehicle)
        updateFeatureSwitchButton()
    }

    /**
     * With no resolvable period the title is left as it was; a missing title text shows as three
     * dashes.
     */
    private fun updateFeatureSwitchButton() {
        timeFramePeriodAccordingToSelectedTimeFrameOption()?.let {
            vehicleBar?.updateFeatureSwitchTitle(StatisticsTimeFrame.getTimeFrameOptionTitle(selectedTimeFrameOption, it, false) ?: "---")
        }
    }

    /**
     * Builds the option chooser opened from the bar's switch; the items are titled with the custom
     * range only while the custom option is selected, so that item shows the current dates.
     */
    private fun showTimeFramePicker(context: Context) {
        val args = Bundle()

        val actionSheetItems = ArrayList<ActionSheetItem>()
        var selectedItemPosition = 0
        for (i in 0 until timeFrameOptions.size) {
            val option = timeFrameOptions[i]
            val itemTitle = if (selectedTimeFrameOption == StatisticsTimeFrame.PERIOD) {
                StatisticsTimeFrame.getTimeFrameOptionTitle(option, selectedTimeFramePeriod, true)
            } else {
                StatisticsTimeFrame.getTimeFrameOptionTitle(option, null, true)
            }
            // An option without a title adds no item, while selectedItemPosition still counts
            // options, so the list must keep one item per option for positions to line up.
            itemTitle?.let { item ->
                actionSheetItems.add(ActionSheetItem(item))
            }
            // Falls back to the first item when no option matches the current one.
            if (selectedTimeFrameOption == option) {
                selectedItemPosition = i
            }
        }

        val chooserTitle = context.resources.getString(R.string.smartconnect__time_frame_option_period)
        val settingsTitle = context.resources.getString(R.string.cc_tab_bar_controller_settings_item_title)
        args.putString("ARG_KEY__BOTTOM_SHEET_TITLE", chooserTitle)
        args.putString("ARG_KEY__BOTTOM_SHEET_SUBTITLE", settingsTitle)
        args.putSerializable("ARG_KEY__ACTION_SHEET_ITEMS", actionSheetItems)
        args.putInt("ARG_KEY__SELECTED_ITEM_POSITION", selectedItemPosition)

        val dialog = BottomSheetChooserDialogFragment.newInstance(BottomSheetChooserViewController::class.java.name, args)
        dialog.setItemListener(chooseTimeFrameOptionListener)
        // Shown under a fixed tag so onViewCreated can find it again and reattach its listener.
        navigationController.showDialogFragment(dialog, STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_OPTION_DIALOG_TAG)
    }

    private fun showTimeFramePickerActionSheet() {
        val dialogTitle = applicationContext.resources.getString(R.string.smartconnect__time_frame_picker_title)
        val timePeriodTitle = applicationContext.resources.getString(R.string.smartconnect__time_frame_picker_subtitle)
        // With no stored range the sheet opens on today for both ends.
        val timeFramePeriod = selectedTimeFramePeriod ?: Pair<Date, Date>(Date(), Date())

        TimeFramePeriodActionSheet.newInstance(dialogTitle, timePeriodTitle, timeFramePeriod.first, timeFramePeriod.second, null, Date()).let {
            it.timeFrameSelectionListener = timeFrameSelectionListener
            navigationController.showDialogFragment(it, STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_PERIOD_DIALOG_TAG)
        }
    }

    /**
     * False before onViewCreated has built the tabs, which also affects the padding chosen in
     * getExpandedView.
     */
    private fun shouldShowActionBarTabs(): Boolean {
        return statisticTabs.size > 1
    }

    /**
     * Repeats the setup from onViewCreated for an already built pair of tabs; if the new vehicle
     * has no abonnementId the setter is skipped and each tab keeps the value it had.
     */
    private fun notifyChildPresentersForChangedVehicleId() {
        (statisticsInfoViewPresenter as? StatisticsTabPresenter)?.let {
            it.setVehicleId(vehicleId)
        }
        (statisticsInfoViewPresenter as? StatisticsTabPresenter)?.let { it ->
            val user = UserEngine.getInstance().currentUser
            val vehicle = user.getVehicleById(vehicleId)
            vehicle?.connectedCar?.abonnementId?.let { abonnementId -> it.setAbonnementId(abonnementId) }
        }
        (statisticsDiagramViewPresenter as? StatisticsTabPresenter)?.let {
            it.setVehicleId(vehicleId)
        }
        (statisticsDiagramViewPresenter as? StatisticsTabPresenter)?.let { it ->
            val user = UserEngine.getInstance().currentUser
            val vehicle = user.getVehicleById(vehicleId)
            vehicle?.connectedCar?.abonnementId?.let { abonnementId -> it.setAbonnementId(abonnementId) }
        }
    }

    /**
     * Both tabs get the same period, so info and diagram always describe one range; a null period
     * leaves both unchanged.
     */
    private fun notifyChildPresentersForChangedTimeFrame() {
        timeFramePeriodAccordingToSelectedTimeFrameOption()?.let { timeFramePeriod ->
            (statisticsInfoViewPresenter as? StatisticsTabPresenter)?.let {
                it.setTimeFramePeriod(timeFramePeriod.first, timeFramePeriod.second)
            }
            (statisticsDiagramViewPresenter as? StatisticsTabPresenter)?.let {
                it.setTimeFramePeriod(timeFramePeriod.first, timeFramePeriod.second)
            }
        }
    }

    /**
     * setupData must run before setVehicle so the bar shows the new vehicle; before onViewCreated
     * the child calls do nothing and only the id is kept.
     */
    override fun setVehicleId(vehicleId: Int?) {
        this.vehicleId = vehicleId
        setupData()
        vehicleViewPresenterImpl?.setVehicle(vehicle)
        notifyChildPresentersForChangedVehicleId()
    }

    /**
     * Returns null until there are at least two tabs, so callers show no tab strip.
     */
    override fun getViewPager(): ViewPager? {
        return if (shouldShowActionBarTabs()) {
            getView()?.viewPager
        } else null
    }

    /**
     * Reuses the container and the bar across calls; only the vehicle view is bound to the
     * presenter again. The bottom padding is chosen once, when the container is first built, from
     * the tab count at that moment.
     */
    override fun getExpandedView(parent: ViewGroup): View? {
        if (vehicleBarContainer != null) {
            vehicleBarContainer?.removeAllViews()
        } else {
            vehicleBarContainer = RelativeLayout(parent.context)
            vehicleBarContainer?.setBackgroundColor(parent.context.resources.getColor(R.color.actionbar__background_color))
            if (!shouldShowActionBarTabs()) {
                vehicleBarContainer?.setPadding(0, 0, 0, parent.context.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt())
            } else {
                vehicleBarContainer?.setPadding(0, 0, 0, 0)
            }
        }
        // An existing bar keeps its switch styling and click handler, so only the vehicle binding
        // and the titles are refreshed.
        if (vehicleBar != null) {
            vehicleBar?.getVehicleView()?.let { vehicleView ->
                vehicleView.presenter = vehicleViewPresenterImpl
                vehicleViewPresenterImpl?.onViewCreated(vehicleView, null)
            }
            updateVehicleBar()
        } else {
            val vehicleBar: VehicleBar = VehicleBar(parent.context)
            vehicleBar.getVehicleView().let { vehicleView ->
                vehicleView.presenter = vehicleViewPresenterImpl
                vehicleViewPresenterImpl?.onViewCreated(vehicleView, null)
            }
            vehicleBar.setFeatureSwitchBackgroundColor(parent.context.resources.getColor(R.color.connectedcar_white_color))
            vehicleBar.setFeatureSwitchTitleGravity(Gravity.CENTER)
            // The drawable is mutated so the color filter does not tint other users of the same
            // drawable resource.
            val dropDownIcon = ContextCompat.getDrawable(parent.context, R.drawable.smartconnect__dropdown_icon)?.mutate()
            val colorFilter = parent.context.resources.getColor(R.color.smartconnect__trip_log_round_button_text_color)
            dropDownIcon?.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP)
            dropDownIcon?.let {
                vehicleBar.setFeatureSwitchRightIcon(it)
            }
            val dropDownIconLeftMargin = parent.context.resources.getDimension(R.dimen.smartconnect__vehicle_bar_dropdown_icon_margin_left).toInt()
            val dropDownIconRightMargin = parent.context.resources.getDimension(R.dimen.smartconnect__vehicle_bar_dropdown_icon_margin_right).toInt()
            vehicleBar.setFeatureSwitchRightIconMargins(dropDownIconLeftMargin, 0, dropDownIconRightMargin, 0)
            // Uses the parent's context, so the chooser is built with the context of the view
            // hierarchy holding the bar.
            vehicleBar.setOnFeatureSwitchClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTimeFramePicker(parent.context)
                }
            })
            this.vehicleBar = vehicleBar
            updateVehicleBar()
        }

        (vehicleBar?.parent as? ViewGroup)?.removeView(vehicleBar)
        // The bar is first detached from any earlier parent, since a view that still has a parent
        // cannot be added to another one.
        vehicleBarContainer?.addView(vehicleBar)

        return vehicleBarContainer
    }

    /**
     * Stored weakly; see mVehicleSwitchDelegate.
     */
    override fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {
        mVehicleSwitchDelegate = WeakReference(delegate)
    }

    /**
     * These lifecycle calls reach only the info tab presenter; the diagram and vehicle presenters
     * are not forwarded them here.
     */
    override fun onStart() {
        statisticsInfoViewPresenter?.onStart()
    }

    override fun onPause() {
        statisticsInfoViewPresenter?.onPause()
    }

    override fun onResume() {
        statisticsInfoViewPresenter?.onResume()
    }

    override fun onStop() {
        statisticsInfoViewPresenter?.onStop()
    }

    override fun onLowMemory() {
        statisticsInfoViewPresenter?.onLowMemory()
    }

    override fun getTitle(): String? {
        return null
    }

    override fun onCreateActivity(activity: Activity?) {
    }

    override fun shouldHideActionBar(): Boolean {
        return false
    }

    /**
     * Bundle keys for onSave and restore, plus the dialog tags used both to show the dialogs and
     * to find them again in onViewCreated.
     */
    companion object {
        private const val STATISTICS_VIEW_PRESENTER__ARG_KEY__CURRENT_TAB__INT = "STATISTICS_VIEW_PRESENTER__ARG_KEY__CURRENT_TAB__INT"
        private const val STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_OPTION__INT = "STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_OPTION__INT"
        private const val STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_PERIOD__OBJECT = "STATISTICS_VIEW_PRESENTER__ARG_KEY__SELECTED_TIME_FRAME_PERIOD__OBJECT"

        private const val STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_OPTION_DIALOG_TAG = "STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_OPTION_DIALOG_TAG"
        private const val STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_PERIOD_DIALOG_TAG = "STATISTICS_VIEW_PRESENTER__SELECT_TIME_FRAME_PERIOD_DIALOG_TAG"
    }

}
