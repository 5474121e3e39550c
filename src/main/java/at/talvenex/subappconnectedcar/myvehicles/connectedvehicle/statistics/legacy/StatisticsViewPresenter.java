/*
 * Presents the four vehicle statistics tabs (last 24 hours, 7 days, 30 days and a custom
 * timeframe), loads their data through VehicleStatisticsEngine and hands results or errors to the
 * StatisticsView. Tab modes 0 to 3 serve as list indices for the tab infos, as keys for the cached
 * results and loading flags, and as the selected tab stored in the engine singleton. Changing the
 * vehicle id clears that cache. Callbacks that come back for an earlier vehicle are dropped. Grid
 * cell taps open a graph screen or a no-data dialog. Date pickers edit the custom range that tab 3
 * loads.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.dialog.QuickSelectDatePickerDialogFragment;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatisticsEngine;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview.ConnectedCarGraphFragment;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews.StartEndDateView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews.StatisticTabInfo;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews.StatisticsTabViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.ecoscore.EcoScoreDescriptionFragment;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsGridView;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * Presenter for the statistics tabs. It keeps one VehicleStatistics per tab mode (0 to 3) and a
 * per-tab loading flag, so each tab has at most one fetch in flight for the current vehicle.
 */
public class StatisticsViewPresenter extends GenericViewPresenter<StatisticsView> implements TabBarViewPresenter, StatisticsTabViewPresenter {

    /**
     * Tags under which the navigation controller shows each dialog fragment, one per kind of
     * dialog.
     */
    private static String sStartDatePickerDialogFragmentTag = "sStartDatePickerDialogFragmentTag";
    private static String sEndDatePickerDialogFragmentTag = "sEndDatePickerDialogFragmentTag";
    private static String sNoGraphDataDialogFragmentTag = "sNoGraphDataDialogFragmentTag";

    /**
     * Filled in by the members injector after construction, so it is null inside the constructor
     * and usable from onViewCreated on.
     */
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Created in onViewCreated and handed to the view through getTripGridCellClickListener, so it
     * is null before the view exists.
     */
    TripStatisticsGridView.TripGridCellClickListener mTripGridCellClickListener;

    /**
     * Selected tab mode, also used as an index into mStatisticTabInfos because the modes 0 to 3
     * are added in list order.
     */
    private int mCurrentTab;

    /**
     * Null until the first setVehicleId call, and compared null-safely wherever it is checked.
     */
    private Integer mVehicleId;

    /**
     * Custom timeframe bounds for tab 3. Both start as the moment of construction, and the pickers
     * then replace them with start-of-day and end-of-day times.
     */
    private Date mTimeFrameStartDate = new Date();
    private Date mTimeFrameEndDate = new Date();
    /**
     * Earliest date the pickers allow, three months before now. It stays null until tab 3 data is
     * first requested.
     */
    private Date mTimeFrameMinimumStartDate;

    /**
     * Results and in-flight flags keyed by tab mode. Both are cleared together when the vehicle
     * changes, so a cached result always belongs to mVehicleId.
     */
    SparseArray<VehicleStatistics> mVehicleStatistics = new SparseArray<>();
    SparseArray<Boolean> mIsLoadingFlags = new SparseArray<>();

    private List<StatisticTabInfo> mStatisticTabInfos = new ArrayList<>();

    // region ViewPresenter
    @Override
    public void onViewCreated(StatisticsView view, Bundle savedInstanceState) {
        // Registration on the application bus here is paired with the unregister in onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        BusProvider.sApplicationBus.register(this);

        mTripGridCellClickListener = new TripStatisticsGridView.TripGridCellClickListener() {
            @Override
            public void onGridCellClicked(TripDataValue value, boolean hasGraphData) {
                // Cells without graph data get an explanatory dialog instead of navigating to an
                // empty graph.
                if (hasGraphData) {
                    openGraphView(value);
                }
                else {
                    displayNoGraphDataDialog();
                }
            }
        };

        // The tab infos must exist before setupView, because constructView receives the list.
        setupStatisticTabInfos();
        setupView();
        updateActionBar();
    }

    private void setupView() {
        if (getView() != null) {
            // The last selected tab is restored from the engine singleton, so the choice outlives
            // this presenter.
            mCurrentTab = VehicleStatisticsEngine.getInstance().getSelectedStatisticsTab();
            getView().constructView(mStatisticTabInfos, mCurrentTab);

            // Only tab 0 gets onTabSelected called directly here, so its selection is stored and
            // its page view tracked when the screen opens on it.
            if (mCurrentTab == 0) {
                onTabSelected(mCurrentTab);
            }
        }
    }

    private void updateActionBar() {
        // Trigger updating the ActionBar
        BusProvider.sApplicationBus.post(new MyVehiclesFragment.UpdateActionBarEvent());
    }

    @Override
    public void onDestroyView(StatisticsView view) {
        super.onDestroyView(view);

        BusProvider.sApplicationBus.unregister(this);
    }
    // endregion

    // region StatisticsViewPresenterInterface
    @Override
    public void setVehicleId(Integer vehicleId) {
        // Re-setting the same id keeps the cached results, and newVehicleId=false tells the view
        // it is not a new vehicle. A different id, including the first non-null one, drops all
        // cached results and loading flags.
        boolean newVehicleId = true;
        if (mVehicleId != null && mVehicleId.equals(vehicleId)) {
            newVehicleId = false;
        }
        else {
            mVehicleStatistics.clear();
            mIsLoadingFlags.clear();
        }

        mVehicleId = vehicleId;

        if (getView() != null) {
            // The view's tab data is cleared and the current tab reloaded in both cases.
            getView().clearTabData();
            getView().loadTabData(mCurrentTab, newVehicleId);
        }
    }

    @Override
    public boolean shouldHideActionBar() {
        return false;
    }

    @Override
    public void setVehicleSwitchDelegate(VehicleSwitchDelegate delegate) {

    }

    private void internalTrackPageView() {
        ConnectedCarAnalyticsHelper connectedCarAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        // Guards against a tab index beyond the list. For example, with four infos any mCurrentTab
        // from 0 to 3 passes and 4 is skipped. Unknown tab modes match no case and track nothing.
        if (mStatisticTabInfos != null && (mStatisticTabInfos.size() - 1) >= mCurrentTab) {
            StatisticTabInfo statisticTabInfo = mStatisticTabInfos.get(mCurrentTab);

            int tabMode = statisticTabInfo.getTabMode();
            switch (tabMode) {
                case 0:
                    connectedCarAnalyticsHelper.trackPageStatistic24H();
                    break;
                case 1:
                    connectedCarAnalyticsHelper.trackPageStatistic7Days();
                    break;
                case 2:
                    connectedCarAnalyticsHelper.trackPageStatistic30Days();
                    break;
                case 3:
                    connectedCarAnalyticsHelper.trackPageStatisticCustomTimeframe();
                    break;
            }
        }
    }

    @Override
    public ViewPager getViewPager() {
        if (getView() == null) {
            return null;
        }

        return getView().getViewPager();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBecameVisible() {

    }

    @Override
    public TripStatisticsGridView.TripGridCellClickListener getTripGridCellClickListener() {
        return mTripGridCellClickListener;
    }

    private void setupStatisticTabInfos() {
        mStatisticTabInfos.clear();

        // Titles come from LanguageHelper rather than Android resources directly. Each tab mode
        // equals its position in the list.
        String title = LanguageHelper.getInstance().getString(R.string.cc_statistics_filter_tab_day_title);
        mStatisticTabInfos.add(new StatisticTabInfo(0, title));

        title = LanguageHelper.getInstance().getString(R.string.cc_statistics_filter_tab_week_title);
        mStatisticTabInfos.add(new StatisticTabInfo(1, title));

        title = LanguageHelper.getInstance().getString(R.string.cc_statistics_filter_tab_month_title);
        mStatisticTabInfos.add(new StatisticTabInfo(2, title));

        title = LanguageHelper.getInstance().getString(R.string.cc_statistics_filter_tab_timeframe_title);
        mStatisticTabInfos.add(new StatisticTabInfo(3, title));
    }

    protected void onTabSelected(int tabMode) {
        // The selection is persisted in the engine before tracking, because internalTrackPageView
        // reads mCurrentTab.
        mCurrentTab = tabMode;

        VehicleStatisticsEngine.getInstance().setSelectedStatisticsTab(mCurrentTab);
        internalTrackPageView();
    }

    private void openGraphView(TripDataValue statsData) {
        // The lambda-free delegate builds the graph fragment lazily with the tapped cell's value.
        // The true flag and slide-in animation are passed to the navigation controller unchanged.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sConnectedCarGraphFragmentTag", new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String s) {
                return ConnectedCarGraphFragment.newInstance(statsData);
            }

            @Override
            public void onPrepareFragment(String s, Fragment fragment) {

            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    private void displayNoGraphDataDialog() {
        // Uses getView() without a null check, so this must only run while the view exists; it
        // does when triggered from a grid cell tap.
        SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(
                null,
                getView().getContext().getResources().getString(R.string.cc_statistics_no_graph_data_dialog_text),
                false,
                false);

        // Not cancelable, so the dialog closes only through its own button.
        simpleDialogFragment.setCancelable(false);

        mNavigationController.showDialogFragment(simpleDialogFragment, sNoGraphDataDialogFragmentTag);
    }


    @Override
    public void loadDataForTabView(final int tabMode, boolean forceReload) {
        // Fetches only when asked to or when the tab has no cached result yet; otherwise the
        // cached result is pushed to the view straight away.
        if (forceReload || mVehicleStatistics.get(tabMode) == null) {
            // Fixed ranges: last 24 hours, 7 days or 30 days
            if (tabMode == 0 || tabMode == 1 || tabMode == 2) {
                // Window length in hours, counted back from now. For example, tab 1 gives 7 × 24 =
                // 168 hours and tab 2 gives 30 × 24 = 720 hours.
                int hours = 24;
                if (tabMode == 1) {
                    hours = 7 * hours;
                }
                else if (tabMode == 2) {
                    hours = 30 * hours;
                }

                Calendar fromDate = Calendar.getInstance();
                // toDate is cloned before fromDate is moved back, so both ends share the same
                // "now".
                Calendar toDate = (Calendar) fromDate.clone();
                fromDate.add(Calendar.HOUR_OF_DAY, -1 * hours);
                loadStatistics(fromDate.getTime(), toDate.getTime(), tabMode);
            }
            else if (tabMode == 3) {
                // Recomputed on every tab 3 load, so the three-month lower bound moves with the
                // current date.
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MONTH, -3);
                mTimeFrameMinimumStartDate = calendar.getTime();

                // These fallbacks apply only if the bounds were set to null; they are non-null
                // from construction and from the pickers.
                if (mTimeFrameStartDate == null) {
                    mTimeFrameStartDate = calendar.getTime();
                }

                if (mTimeFrameEndDate == null) {
                    mTimeFrameEndDate = new Date();
                }

                loadStatistics(mTimeFrameStartDate, mTimeFrameEndDate, tabMode);
            }
        }
        else {
            // Set the data to the view
            if (getView() != null) {
                getView().updateTabWithStatistics(tabMode, mVehicleStatistics.get(tabMode));
            }
        }
    }

    private void loadStatistics(Date startDate, Date endDate, final int tabMode) {
        // A missing flag counts as not loading. A second request for a tab already in flight is
        // ignored, with no callback or view update.
        if (mIsLoadingFlags.get(tabMode) == null || mIsLoadingFlags.get(tabMode) == false) {
            mIsLoadingFlags.put(tabMode, true);
            // The vehicle id at request time is captured so the callbacks can recognise answers
            // for an earlier vehicle.
            final Integer requestVehicleId = mVehicleId;
            // The null check on the flag map is avoided here by always writing true before
            // fetching.
            VehicleStatisticsEngine.getInstance().fetchVehicleStatistics(mVehicleId, startDate, endDate, new VehicleStatisticsEngine.VehicleStatisticsCallback() {
                @Override
                public void success(final VehicleStatistics vehicleStatistics) {
                    // Null-safe inequality: the result is dropped unless the ids are both null or
                    // equal. The stale request's flag and cache were already cleared by
                    // setVehicleId, so nothing needs resetting.
                    if (requestVehicleId == null ? mVehicleId != null : !requestVehicleId.equals(mVehicleId)) {
                        return;
                    }
                    // Clearing the flag and caching the result happen even with no view attached,
                    // so a later loadDataForTabView serves it from the cache.
                    mIsLoadingFlags.put(tabMode, false);
                    mVehicleStatistics.put(tabMode, vehicleStatistics);

                    if (getView() != null) {
                        getView().updateTabWithStatistics(tabMode, vehicleStatistics);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (requestVehicleId == null ? mVehicleId != null : !requestVehicleId.equals(mVehicleId)) {
                        return;
                    }
                    // No result is cached on failure, so the next load for this tab fetches again.
                    mIsLoadingFlags.put(tabMode, false);

                    if (getView() != null) {
                        getView().updateTabError(tabMode);
                    }
                }
            });
        }
    }

    @Override
    public void startDateClicked(StartEndDateView view) {
        showStartDatePickerDialog(view);
    }

    @Override
    public void endDateClicked(StartEndDateView view) {
        showEndDatePickerDialog(view);
    }

    @Override
    public void navigateToEcoScoreDescription() {
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(EcoScoreDescriptionFragment.sEcoScoreDescriptionFragmentTag, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String s) {
                return EcoScoreDescriptionFragment.newInstance("SmartConnect/Statistik/BeschreibungEcoScore");
            }

            @Override
            public void onPrepareFragment(String s, Fragment fragment) {

            }
            }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    private void showStartDatePickerDialog(final StartEndDateView startEndDateView) {
        // The picker opens on the current start date and cannot go earlier than
        // mTimeFrameMinimumStartDate.
        final QuickSelectDatePickerDialogFragment datePickerDialogFragment = QuickSelectDatePickerDialogFragment.newInstance(mTimeFrameStartDate, LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title));
        datePickerDialogFragment.setMinimumSelectedDate(mTimeFrameMinimumStartDate);
        datePickerDialogFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Midnight of the chosen day, so the whole first day is included. Milliseconds
                // keep the value from Calendar.getInstance.
                calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                // A start after the current end is rejected with a message and leaves the range
                // unchanged. A start equal to the end is accepted.
                if (calendar.getTime().after(mTimeFrameEndDate)) {
                    new AlertDialog.Builder(getView().getContext()).setMessage(LanguageHelper.getInstance().getString(R.string.cc_start_date_dialog_message))
                            .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                else {
                    // Only the stored date and the date view change here; the new range is used
                    // the next time tab 3 data loads.
                    mTimeFrameStartDate = calendar.getTime();

                    startEndDateView.setStartDate(mTimeFrameStartDate);
                }
            }
        });

        mNavigationController.showDialogFragment(datePickerDialogFragment, sStartDatePickerDialogFragmentTag);
    }

    private void showEndDatePickerDialog(final StartEndDateView startEndDateView) {
        final QuickSelectDatePickerDialogFragment datePickerDialogFragment = QuickSelectDatePickerDialogFragment.newInstance(mTimeFrameEndDate, LanguageHelper.getInstance().getString(R.string.cc_cancel_button_title));
        datePickerDialogFragment.setMinimumSelectedDate(mTimeFrameMinimumStartDate);
        datePickerDialogFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The end is set to 23:59:59 so the chosen last day counts in full. For example,
                // choosing a single day for both start and end gives a window from 00:00:00 to
                // 23:59:59.
                calendar.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                // The end picker shares the three-month minimum. An end before the current start
                // is rejected, so start never exceeds end.
                if (calendar.getTime().before(mTimeFrameStartDate)) {
                    new AlertDialog.Builder(getView().getContext()).setMessage(LanguageHelper.getInstance().getString(R.string.cc_end_date_dialog_message))
                            .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                else {
                    mTimeFrameEndDate = calendar.getTime();

                    startEndDateView.setEndDate(mTimeFrameEndDate);
                }
            }
        });

        mNavigationController.showDialogFragment(datePickerDialogFragment, sEndDatePickerDialogFragmentTag);
    }
    // endregion

}
