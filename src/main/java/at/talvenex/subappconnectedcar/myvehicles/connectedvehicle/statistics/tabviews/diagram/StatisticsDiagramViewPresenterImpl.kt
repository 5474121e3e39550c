/*
 * Presents a vehicle's trip statistics as a list of bars inside a StackContainerLayout. A header
 * holds two pickers, one for the metric and one for the period grouping, and a single section
 * shows one row per time bucket. requestData marks the presenter as loading, reloads the list and
 * asks VehicleStatisticsEngineImpl for the diagrams of the current subscription id and date range.
 * The engine answers through the two onFetch callbacks, which store the result or clear it. The
 * list methods read isDataLoading, vehicleStatisticsTimeDiagrams and the two selected options to
 * pick and fill each row, and picking another metric or grouping only redraws from the stored
 * answer.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.loading.LoadingPlaceholderView
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsDiagramsTimeCallback
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.UncountableDiagramStatistics
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.SectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsTimeFrame
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.SwipeRefreshListener
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.ActionSheetItem
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.BottomSheetChooserViewController
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.nodataview.NoDataViewStatisticsInfo

import java.util.Date

import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Acts as its own list data source and as the engine's callback, so answers reach it only between
 * the register call in onViewCreated and the unRegister call in onDestroyView.
 */
class StatisticsDiagramViewPresenterImpl constructor(val mNavigationController: SharedNavigationController) :
    GenericViewPresenter<StackContainerLayout>(), StatisticsDiagramViewPresenter, FetchVehicleStatisticsDiagramsTimeCallback {

    /**
     * True from requestData until an answer for the current subscription id and range arrives;
     * while true, the section shows a single loading row.
     */
    private var isDataLoading: Boolean = false
    private var swipeRefreshListener: SwipeRefreshListener? = null
    /**
     * Subscription id whose statistics are shown. It is null until looked up from the current
     * vehicle, and it is set back to null when the view is destroyed mid-fetch.
     */
    private var abonnementId: String? = null
    private var vehicleId: Int? = null
    /**
     * Last successful answer. It is null before any answer and after a failure, which makes the
     * section show the error row.
     */
    private var vehicleStatisticsTimeDiagrams: StatisticsTimeDiagrams? = null
    /**
     * Date range sent with each fetch and compared with the range carried by each answer.
     */
    private var timeFramePeriod: Pair<Date, Date> = StatisticsTimeFrame.lastMonthTimeFramePeriod()
    /**
     * Assigned in onCreateHeaderView and used by both option listeners, which can only fire after
     * a picker is opened from this header.
     */
    private lateinit var headerView: DiagramHeaderView
    /**
     * Grouping used to choose which list of the answer is shown; it starts on daily buckets.
     */
    private var selectedFrequencyOption: Int = STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY
    /**
     * Metric read from each bucket for the bar and its text; it starts on the trip count.
     */
    private var selectedMetricOption: Int = STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__TRIPS_COUNT

    /**
     * Order here is the order of rows in the metric picker, and chooseMetricOptionListener maps a
     * tapped position back through this list.
     */
    private var metricsOptions: List<Int> = listOf(
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__TRIPS_COUNT,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DISTANCE,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DURATION,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__MEAN_SPEED,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__LITERS,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__ECO_SCORE
    )
    /**
     * Order here is the order of rows in the grouping picker, and chooseFrequencyOptionListener
     * maps a tapped position back through this list.
     */
    private var frequencyOptions: List<Int> = listOf(
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__WEEKLY,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__MONTHLY,
        STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__YEARLY
    )


    // Select Metric Option Dialog
    private val chooseMetricOptionListener: BottomSheetChooserDialogFragment.ItemListener =
        object : BottomSheetChooserDialogFragment.ItemListener {
            // Positions outside the list are ignored. A choice only redraws from the stored answer
            // and relabels the header button; no new fetch is made.
            override fun onChooseItem(position: Int) {

                if (position < 0 || position >= metricsOptions.size) return

                val metricOption = metricsOptions.get(position)
                selectedMetricOption = metricOption
                updateView()
                headerView.setMetricButtonTitle(getCorrectMetricOptionTitle(selectedMetricOption))

            }
        }

    private val chooseFrequencyOptionListener: BottomSheetChooserDialogFragment.ItemListener =
        object : BottomSheetChooserDialogFragment.ItemListener {
            // A new grouping switches which of the answer's daily, weekly, monthly or yearly lists
            // is read, which changes the number of rows, without fetching again.
            override fun onChooseItem(position: Int) {

                if (position < 0 || position >= frequencyOptions.size) return

                val frequencyOption = frequencyOptions.get(position)
                selectedFrequencyOption = frequencyOption
                updateView()
                headerView.setFrequencyButtonTitle(getCorrectFrequencyOptionTitle(selectedFrequencyOption))

            }
        }

    /**
     * Registering with the engine comes before setAbonnementId, so the answer to any fetch it
     * starts can reach this presenter. The presenter is then handed to the adapter as its delegate
     * and to the view as its refresh listener.
     */
    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        VehicleStatisticsEngineImpl.register(this)
        // Get the abonnementId of the current vehicle; with no such vehicle nothing is fetched
        val currentVehicle = UserEngine.getInstance().currentUser.getVehicleById(vehicleId)
        currentVehicle?.connectedCar?.abonnementId?.let { setAbonnementId(it) }

        val adapter = GenericRecyclerViewAdapter()
        adapter.updateDelegateAndNotifyDataSetChanged(this)
        view?.setAdapter(adapter)
        view?.setRefreshListener(this)
    }

    override fun onDestroyView(view: StackContainerLayout) {
        super.onDestroyView(view)
        // Unregistering stops engine answers from touching a view that no longer exists.
        VehicleStatisticsEngineImpl.unRegister(this)
        // A running fetch now answers no one, so its subscription is forgotten and the next
        // onViewCreated fetches again.
        if (isDataLoading) this.abonnementId = null

    }

    /**
     * Only stored. It is read when the subscription id is looked up in onViewCreated or
     * requestData, so it has to be set before those run to take effect.
     */
    override fun setVehicleId(vehicleId: Int?) {
        this.vehicleId = vehicleId
    }


    /**
     * Skips the fetch when the id is unchanged. onViewCreated calls this, so re-creating the view
     * for the same vehicle does not refetch, unless onDestroyView cut a fetch off.
     */
    override fun setAbonnementId(abonnementId: String) {
        if (this.abonnementId == abonnementId) return
        this.abonnementId = abonnementId
        requestData()
    }

    /**
     * Always fetches, even for an unchanged range. With no subscription id yet, requestData first
     * looks one up.
     */
    override fun setTimeFramePeriod(dateFrom: Date, dateTo: Date) {
        this.timeFramePeriod = Pair(dateFrom, dateTo)
        requestData()
    }

    /**
     * The loading flag is set and the list reloaded before the fetch starts, so the loading row
     * shows at once. A retry or refresh while a fetch runs starts another one; both answers carry
     * the same id and range, so each passes the check in the callbacks.
     */
    private fun requestData() {
        if (this.abonnementId != null) {
            this.isDataLoading = true
            updateView()
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsDiagramsTime(
                this.abonnementId!!, this.timeFramePeriod.first, this.timeFramePeriod.second
            )
        } else {
            // With no subscription id yet, it is looked up from the current vehicle; with no such
            // vehicle nothing is fetched. setAbonnementId takes a non-null String and calls back
            // into requestData, so the second pass always takes the fetch branch.
            val currentVehicle =
                UserEngine.getInstance().currentUser.getVehicleById(this.vehicleId)
            currentVehicle?.connectedCar?.abonnementId?.let { setAbonnementId(it) }
        }
    }

    /**
     * Every state change goes through here: the content view is shown and then reloaded, so the
     * list is rebuilt from the current fields.
     */
    private fun updateView() {
        showContentView()
        view?.reloadContentView()

    }

    /**
     * Swipe refresh is enabled again on every update, whatever row type follows.
     */
    private fun showContentView() {
        view?.showContentView()
        view?.setSwipeRefreshEnabled(true)
    }

    /**
     * The retry button runs requestData, which refetches for the current subscription id and
     * range, or looks the id up first if there is none.
     */
    private fun setupErrorView(diagramErrorView: NoDataViewStatisticsInfo, onButtonClickListener: View.OnClickListener) {
        diagramErrorView.setTitleText(diagramErrorView.context.resources.getString(R.string.cc_statistics_no_statistics_view_title))
        diagramErrorView.setIconImage(R.drawable.statistik_icon)
        diagramErrorView.setButtonText(diagramErrorView.context.resources.getString(R.string.connectedcar__retry))
        diagramErrorView.onButtonClickListener(onButtonClickListener)
    }

    /**
     * Uses the same title, icon and text as the error row, but hides the refresh button, so an
     * empty answer offers no retry from this row.
     */
    private fun setupNoDataView(sectionItemView: NoDataViewStatisticsInfo) {
        sectionItemView.setTitleText(sectionItemView.context.resources.getString(R.string.cc_statistics_no_statistics_view_title))
        sectionItemView.setIconImage(R.drawable.statistik_icon)
        sectionItemView.setButtonText(sectionItemView.context.resources.getString(R.string.connectedcar__retry))
        sectionItemView.shouldShowRefreshButton(false)
    }

    /**
     * The placeholder animation is started each time a loading row is set up.
     */
    private fun setupLoadingView(diagramItemView: LoadingPlaceholderView) {
        diagramItemView.setColorBackground(R.color.smartconnect__background_color)
        diagramItemView.setPlaceholderLayout(R.layout.smartconnect__diagram_loading_placeholder_layout)
        diagramItemView.startAnimation()

    }

    /**
     * Each bar is scaled against the largest value of the selected metric across all buckets of
     * the chosen grouping, and that maximum is computed again for every row. For example, daily
     * distance sums of 12000, 8000 and 4000 give a maximum of 12000, so row 1 gets a bar value of
     * 8000 and the text "8 km". Buckets lacking the metric are left out of the maximum, and if
     * none has it, no maximum is set.
     */
    private fun setupDiagramItemView(diagramItemView: StatisticsDiagramItemView, item: Int) {
        when (selectedFrequencyOption) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY -> {
                val statisticsList = arrayListOf<Float>()
                vehicleStatisticsTimeDiagrams?.daily?.forEach {
                    getSelectedMetricValue(it.statistics, selectedMetricOption)?.let { statisticsList.add(it) }
                }
                statisticsList.maxOrNull()?.let { diagramItemView.setMaxValue(it) }

                // Indexes by row. getNumberOfItems sizes the section from this same list, and an
                // empty list takes the no-data row instead, so get(item) is reached only for
                // existing entries; a missing list skips it through ?.
                vehicleStatisticsTimeDiagrams?.daily?.get(item)?.let {
                    it.day?.let { diagramItemView.setDateText(it) }
                }

                // A bucket lacking the metric shows "---" and gets a null bar value.
                diagramItemView.setValueText(
                    getSelectedMetricValueString(vehicleStatisticsTimeDiagrams?.daily?.get(item)?.statistics, selectedMetricOption))
                diagramItemView.setBarValue(
                    getSelectedMetricValue(vehicleStatisticsTimeDiagrams?.daily?.get(item)?.statistics, selectedMetricOption))
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__WEEKLY -> {
                val statisticsList = arrayListOf<Float>()
                vehicleStatisticsTimeDiagrams?.weekly?.forEach {
                    getSelectedMetricValue(it.statistics, selectedMetricOption)?.let { statisticsList.add(it) }
                }
                statisticsList.maxOrNull()?.let { diagramItemView.setMaxValue(it) }

                vehicleStatisticsTimeDiagrams?.weekly?.get(item)?.let {
                    it.week?.let {
                        // The label is "Woche", then the bucket's week number, then its year.
                        diagramItemView.setDateText("Woche ${it.weekOfYear} ${it.year}")
                    }
                }

                diagramItemView.setValueText(
                    getSelectedMetricValueString(vehicleStatisticsTimeDiagrams?.weekly?.get(item)?.statistics, selectedMetricOption))
                diagramItemView.setBarValue(
                    getSelectedMetricValue(vehicleStatisticsTimeDiagrams?.weekly?.get(item)?.statistics, selectedMetricOption))

            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__MONTHLY -> {
                val statisticsList = arrayListOf<Float>()
                vehicleStatisticsTimeDiagrams?.monthly?.forEach {
                    getSelectedMetricValue(it.statistics, selectedMetricOption)?.let { statisticsList.add(it) }
                }
                statisticsList.maxOrNull()?.let { diagramItemView.setMaxValue(it) }

                vehicleStatisticsTimeDiagrams?.monthly?.get(item)?.let {
                    it.month?.let {
                        // The month name comes from SmartConnectUtils, followed by the year.
                        diagramItemView.setDateText(
                            SmartConnectUtils.getMonthName(it.month) + " " + it.year)

                    }
                }

                diagramItemView.setValueText(
                    getSelectedMetricValueString(vehicleStatisticsTimeDiagrams?.monthly?.get(item)?.statistics, selectedMetricOption))
                diagramItemView.setBarValue(
                    getSelectedMetricValue(vehicleStatisticsTimeDiagrams?.monthly?.get(item)?.statistics, selectedMetricOption))


            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__YEARLY -> {
                val statisticsList = arrayListOf<Float>()
                vehicleStatisticsTimeDiagrams?.yearly?.forEach {
                    getSelectedMetricValue(it.statistics, selectedMetricOption)?.let { statisticsList.add(it) }
                }
                statisticsList.maxOrNull()?.let { diagramItemView.setMaxValue(it) }

                vehicleStatisticsTimeDiagrams?.yearly?.get(item)?.let {
                    // Yearly buckets show only the year.
                    diagramItemView.setDateText(it.year.toString())
                }

                diagramItemView.setValueText(
                    getSelectedMetricValueString(vehicleStatisticsTimeDiagrams?.yearly?.get(item)?.statistics, selectedMetricOption))
                diagramItemView.setBarValue(
                    getSelectedMetricValue(vehicleStatisticsTimeDiagrams?.yearly?.get(item)?.statistics, selectedMetricOption))

            }
        }
        // refresh is called only after the maximum, date, text and bar value are all set.
        diagramItemView.refresh()
    }

    /**
     * Each branch checks both the view type and the view's class, so a view whose class does not
     * fit its type is left untouched.
     */
    private fun setupDiagramSection(view: View, viewType: Int, item: Int) {
        if (viewType == STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ERROR_VIEW && view is NoDataViewStatisticsInfo) {
            setupErrorView(view, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A retry refetches with the current subscription id and range.
                    requestData()
                }
            })
        } else if (viewType == STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_NO_DATA_VIEW && view is NoDataViewStatisticsInfo) {
            setupNoDataView(view)
        } else if (viewType == STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ITEM_VIEW && view is StatisticsDiagramItemView) {
            setupDiagramItemView(view, item)
        } else if (viewType == STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__LOADING_VIEW && view is LoadingPlaceholderView) {
            setupLoadingView(view)
        }
    }

    ///OPTION Picker

    private fun showMetricOptionPicker(context: Context) {

        // Builds one sheet row per metric and preselects the metric now chosen. The sheet reports
        // the tapped position to chooseMetricOptionListener.
        val arguments = Bundle()
        val actionSheetItems = java.util.ArrayList<ActionSheetItem>()
        // Stays 0, the first row, when the selected option is not found in the list.
        var selectedItemPosition = 0
        metricsOptions.forEach { index ->

            val correctTitle = getCorrectMetricOptionTitle(metricsOptions[index])
            actionSheetItems.add(ActionSheetItem(correctTitle))
            if (selectedMetricOption == metricsOptions[index]) {
                selectedItemPosition = index
            }
        }
        val title: String = context.resources.getString(R.string.smartconnect__time_frame_option_period)
        val subtitle: String = context.resources.getString(R.string.cc_tab_bar_controller_settings_item_title)
        arguments.putString(BottomSheetChooserDialogFragment.ARG_KEY__BOTTOM_SHEET_TITLE, title)
        arguments.putString(BottomSheetChooserDialogFragment.ARG_KEY__BOTTOM_SHEET_SUBTITLE, subtitle)
        arguments.putSerializable(BottomSheetChooserDialogFragment.ARG_KEY__ACTION_SHEET_ITEMS, actionSheetItems)
        arguments.putInt(BottomSheetChooserDialogFragment.ARG_KEY__SELECTED_ITEM_POSITION, selectedItemPosition)
        // The class name is passed as the fragment tag to newInstance, while the dialog itself is
        // shown under the dialog tag constant below.
        val fragmentTag = BottomSheetChooserViewController::class.java.name
        val bottomSheet = BottomSheetChooserDialogFragment.newInstance(fragmentTag, arguments)
        bottomSheet.setItemListener(chooseMetricOptionListener)
        mNavigationController.showDialogFragment(
            bottomSheet,
            STATISTICS_DIAGRAM_VIEW_PRESENTER__SELECT_METRICS_OPTION_DIALOG_TAG
        )
    }


    private fun showfrequencyOptionPicker(context: Context) {

        // Builds rows in frequencyOptions order and preselects the index whose value equals the
        // current grouping.
        val arguments = Bundle()
        val actionSheetItems = java.util.ArrayList<ActionSheetItem>()
        var selectedItemPosition = 0
        frequencyOptions.forEachIndexed { index, optionPeriod ->
            actionSheetItems.add(ActionSheetItem(getCorrectFrequencyOptionTitle(optionPeriod)))
            if (selectedFrequencyOption == optionPeriod) {
                selectedItemPosition = index
            }
        }
        val title: String = context.resources.getString(R.string.smartconnect__time_frame_option_period)
        val subtitle: String = context.resources.getString(R.string.cc_tab_bar_controller_settings_item_title)
        arguments.putString(BottomSheetChooserDialogFragment.ARG_KEY__BOTTOM_SHEET_TITLE, title)
        arguments.putString(BottomSheetChooserDialogFragment.ARG_KEY__BOTTOM_SHEET_SUBTITLE, subtitle)
        arguments.putSerializable(BottomSheetChooserDialogFragment.ARG_KEY__ACTION_SHEET_ITEMS, actionSheetItems)
        arguments.putInt(BottomSheetChooserDialogFragment.ARG_KEY__SELECTED_ITEM_POSITION, selectedItemPosition)
        val fragmentTag = BottomSheetChooserViewController::class.java.name
        val bottomSheet = BottomSheetChooserDialogFragment.newInstance(fragmentTag, arguments)
        bottomSheet.setItemListener(chooseFrequencyOptionListener)
        mNavigationController.showDialogFragment(
            bottomSheet,
            STATISTICS_DIAGRAM_VIEW_PRESENTER__SELECT_METRICS_OPTION_DIALOG_TAG
        )
    }

    /**
     * Formats the chosen metric of one bucket as the row's text. A missing bucket or field gives
     * "---", and an option outside the six gives "-".
     */
    private fun getSelectedMetricValueString(
        uncountableDiagramStatistics: UncountableDiagramStatistics?,
        selectedMetricOption: Int
    ): String {
        val noStatistics = "---"
        return when (selectedMetricOption) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DISTANCE -> {
                uncountableDiagramStatistics?.distance?.sum?.let {
                    // The sum is divided by 1000 and rounded for the km text. For example, 12500
                    // gives 12.5, which roundToInt turns into 13.
                    val distanceKm = it / (1000.0)
                    "${distanceKm.roundToInt()} km"

                } ?: kotlin.run {
                    noStatistics
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__LITERS -> {
                uncountableDiagramStatistics?.fuelConsumption?.sum?.let {
                    // Two decimals in the device's default locale, so 3.456 reads "3.46 l" or
                    // "3,46 l" depending on that locale.
                    val formattedFuelConsumption = String.format("%.2f l", it?.toDouble())
                    formattedFuelConsumption
                } ?: kotlin.run {
                    noStatistics
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__TRIPS_COUNT -> {
                uncountableDiagramStatistics?.tripCount?.total?.let {
                    "$it"

                } ?: kotlin.run {
                    noStatistics
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__ECO_SCORE -> {
                uncountableDiagramStatistics?.ecoScore?.mean?.let {
                    // Rounded to a whole number, so a mean of 72.5 shows "73".
                    val ecoScoreMean = it.roundToInt()
                    "$ecoScoreMean"
                } ?: kotlin.run {
                    noStatistics
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DURATION -> {
                uncountableDiagramStatistics?.duration?.sum?.let {
                    // Rounded to a whole Long before SmartConnectUtils formats it.
                    val formattedDuration = SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(
                        it.roundToLong()
                    )
                    formattedDuration
                } ?: kotlin.run {
                    noStatistics
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__MEAN_SPEED -> {
                uncountableDiagramStatistics?.speed?.mean?.let {
                    // Rounded to a whole number, so a mean of 48.4 shows "48 km/h".
                    val speedMean = it.roundToInt()
                    "$speedMean km/h"
                } ?: kotlin.run {
                    noStatistics
                }
            }
            else -> "-"
        }
    }

    /**
     * Raw value of the chosen metric as a Float, used for both a bar and the maximum, so both stay
     * in the same unit; distance is not divided by 1000 here. Null means the bucket lacks the
     * metric, and an option outside the six gives 0.
     */
    private fun getSelectedMetricValue(
        uncountableDiagramStatistics: UncountableDiagramStatistics?,
        selectedMetricOption: Int
    ): Float? {
        return when (selectedMetricOption) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DISTANCE -> {
                uncountableDiagramStatistics?.distance?.sum?.let {
                    it?.toFloat()
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__LITERS -> {
                uncountableDiagramStatistics?.fuelConsumption?.sum?.let {
                    it?.toFloat()
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__TRIPS_COUNT -> {
                uncountableDiagramStatistics?.tripCount?.total?.let {
                    it?.toFloat()
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__ECO_SCORE -> {
                uncountableDiagramStatistics?.ecoScore?.mean?.let {
                    it.toFloat()
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DURATION -> {
                uncountableDiagramStatistics?.duration?.sum?.let {
                    it?.toFloat()
                }
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__MEAN_SPEED -> {
                uncountableDiagramStatistics?.speed?.mean?.let {
                    it.toFloat()
                }
            }
            else -> 0F
        }
    }

    /**
     * True only when the answer holds the chosen grouping's list and that list is empty. A missing
     * list gives false, so the section shows one diagram row with "---" as its text.
     */
    private fun shouldShowNoDataView(): Boolean {
        return when (selectedFrequencyOption) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY -> {
                vehicleStatisticsTimeDiagrams?.daily?.isEmpty() ?: false
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__WEEKLY -> {
                vehicleStatisticsTimeDiagrams?.weekly?.isEmpty() ?: false
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__MONTHLY -> {
                vehicleStatisticsTimeDiagrams?.monthly?.isEmpty() ?: false
            }
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__YEARLY -> {
                vehicleStatisticsTimeDiagrams?.yearly?.isEmpty() ?: false
            }
            else -> false
        }
    }


    /**
     * Not called from onViewCreated; without it, a swipe still refetches but informs no one else.
     */
    fun setSwipeRefreshListener(swipeRefreshListener: SwipeRefreshListener) {
        this.swipeRefreshListener = swipeRefreshListener
    }

    /**
     * The listener is told first, and then this presenter refetches its own statistics.
     */
    override fun onSwipeRefresh() {
        swipeRefreshListener?.onVehicleRefresh()
        requestData()

    }


    /**
     * The presenter itself supplies the sections, rows and views.
     */
    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * Both pickers take their strings from the parent's context. Button titles come from the
     * current selection, so a re-created header keeps the chosen metric and grouping.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        headerView = DiagramHeaderView(parent.context)

        headerView.setMetricSheetOnClickListener(View.OnClickListener {
            showMetricOptionPicker(parent.context)

        })
        headerView.setFrequencySheetOnClickListener(View.OnClickListener {
            showfrequencyOptionPicker(parent.context)
        })

        headerView.setMetricButtonTitle(getCorrectMetricOptionTitle(selectedMetricOption))
        headerView.setFrequencyButtonTitle(getCorrectFrequencyOptionTitle(selectedFrequencyOption))

        return headerView
    }

    /**
     * Returns an empty view; shouldShowFooterView returns false.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return SectionItemView(parent.context)

    }

    /**
     * Error and no-data rows share the NoDataViewStatisticsInfo class, and only their setup
     * differs. Unknown types get a diagram row.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ITEM_VIEW -> StatisticsDiagramItemView(parent.context)
            STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__LOADING_VIEW -> LoadingPlaceholderView(parent.context)
            STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_NO_DATA_VIEW -> NoDataViewStatisticsInfo(parent.context)
            STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ERROR_VIEW -> NoDataViewStatisticsInfo(parent.context)
            else -> StatisticsDiagramItemView(parent.context)

        }
    }

    /**
     * Section headers show neither title nor subtitle.
     */
    override fun onSectionViewCreated(view: View, section: Int) {
        if (view is SectionItemView) {
            view.shouldShowTitle(false)
            view.shouldShowSubtitle(false)
        }
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun shouldShowFooterView(): Boolean {
        return false
    }


    /**
     * Order of checks: loading wins, then a stored answer gives either the no-data or the diagram
     * row, and with no answer the error row shows. That last case also covers a vehicle where no
     * subscription id was found, so no fetch ever started, and it shows the error row with its
     * retry button.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        when (section) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER__SECTION__STATISTICS_DIAGRAM -> {
                if (isDataLoading) return STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__LOADING_VIEW
                if (vehicleStatisticsTimeDiagrams != null) {
                    if (shouldShowNoDataView()) return STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_NO_DATA_VIEW
                    return STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ITEM_VIEW
                }
                return STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ERROR_VIEW

            }
            else -> return STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ITEM_VIEW
        }
    }

    /**
     * A single section holds all diagram rows.
     */
    override fun getNumberOfSections(): Int {
        return STATISTICS_DIAGRAM_VIEW_PRESENTER__NUMBER_SECTIONS
    }

    /**
     * Returns one placeholder row while loading. Otherwise it returns one row per bucket of the
     * chosen grouping, but at least 1, so an empty or missing list or a missing answer still
     * leaves a row for the no-data or error view. For example, 5 weekly buckets give 5, and an
     * empty list gives 1.
     */
    override fun getNumberOfItems(section: Int): Int {

        when (section) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER__SECTION__STATISTICS_DIAGRAM -> {
                if (isDataLoading) return 1
                when (selectedFrequencyOption) {
                    STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY -> {
                        return (vehicleStatisticsTimeDiagrams?.daily?.let { max(it.size, 1) } ?: 1)
                    }
                    STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__WEEKLY -> {
                        return (vehicleStatisticsTimeDiagrams?.weekly?.let { max(it.size, 1) } ?: 1)

                    }
                    STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__MONTHLY -> {
                        return (vehicleStatisticsTimeDiagrams?.monthly?.let { max(it.size, 1) } ?: 1)
                    }
                    STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__YEARLY -> {
                        return (vehicleStatisticsTimeDiagrams?.yearly?.let { max(it.size, 1) } ?: 1)
                    }
                    else -> return 1

                }

            }
            else -> {
                return 1
            }
        }

    }

    /**
     * Clears any click listener, so tapping the row itself does nothing; only the error row's
     * button carries an action.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        view.setOnClickListener(null)

        if (section == STATISTICS_DIAGRAM_VIEW_PRESENTER__SECTION__STATISTICS_DIAGRAM) {
            setupDiagramSection(view, viewType, item)
        }

    }


    override fun onFetchVehicleStatisticsDiagramsTimeSuccess(        abonnementId: String,
        from: Date,
        to: Date,
        statisticsTimeDiagrams: StatisticsTimeDiagrams) {
        // An answer for another subscription or period (an earlier request answering last) is not
        // the one on screen; the current request's answer is still to come.
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // The whole answer is kept, so later changes of metric or grouping need no new fetch.
        this.vehicleStatisticsTimeDiagrams = statisticsTimeDiagrams
        this.isDataLoading = false
        updateView()
        // The loading indicator is turned off after the list has been rebuilt with the new answer.
        view.setShowLoadingIndicator(false)

    }

    override fun onFetchVehicleStatisticsDiagramsTimeFailure(        abonnementId: String,
        from: Date,
        to: Date,
        error: Throwable?) {
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // Dropping the stored answer makes getItemViewType pick the error row, so earlier diagrams
        // do not stay on screen after a matching failure.
        this.vehicleStatisticsTimeDiagrams = null
        this.isDataLoading = false
        updateView()
        view.setShowLoadingIndicator(false)

    }


    /**
     * Label for the grouping button and picker rows; a value outside the four gives an empty
     * label.
     */
    private fun getCorrectFrequencyOptionTitle(optionPeriodConstant: Int): String {
        when (optionPeriodConstant) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY -> return "Tag"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__WEEKLY -> return "Woche"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__MONTHLY -> return "Monat"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__YEARLY -> return "Jahr"
            else -> return ""
        }
    }

    /**
     * Label for the metric button and picker rows; a value outside the six gives an empty label.
     */
    private fun getCorrectMetricOptionTitle(optionTripPeriodConstant: Int): String {
        when (optionTripPeriodConstant) {
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__TRIPS_COUNT -> return "Fahrten"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DISTANCE -> return "Strecke"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DURATION -> return "Fahrzeit"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__MEAN_SPEED -> return "Geschwindigkeit"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__LITERS -> return "Liter"
            STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__ECO_SCORE -> return "Eco-Wertung"
            else -> return ""
        }
    }

    /**
     * Section 0 is the only section. Item view types and option values are plain Ints compared in
     * when branches, and option values also fill metricsOptions and frequencyOptions, so each must
     * stay unique within its group.
     */
    companion object {
        const val STATISTICS_DIAGRAM_VIEW_PRESENTER__TAG =
            "STATISTICS_DIAGRAM_VIEW_PRESENTER__TAG"
        private const val STATISTICS_DIAGRAM_VIEW_PRESENTER__NUMBER_SECTIONS = 1
        const val STATISTICS_DIAGRAM_VIEW_PRESENTER__SELECT_METRICS_OPTION_DIALOG_TAG =
            "STATISTICS_DIAGRAM_VIEW_PRESENTER__SELECT_METRICS_OPTION_DIALOG_TAG"

        //Diagram section
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER__SECTION__STATISTICS_DIAGRAM = 0;

        //Diagram section items view type
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ITEM_VIEW = 0;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_ERROR_VIEW = 1;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__DIAGRAM_NO_DATA_VIEW = 2;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_ITEM_VIEW_TYPE__LOADING_VIEW = 3;

        //Metrics Options
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__TRIPS_COUNT = 0;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DISTANCE = 1;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__DURATION = 2;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__MEAN_SPEED = 3;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__LITERS = 4;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_METRIC_FREQUENCY_OPTION__ECO_SCORE = 5;

        //Frequency Options
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__DAILY = 0;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__WEEKLY = 1;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__MONTHLY = 2;
        private val STATISTICS_DIAGRAM_VIEW_PRESENTER_OPTIONS_FREQUENCY_OPTION__YEARLY = 3;
    }
}
