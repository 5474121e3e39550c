/*
 * Extends the generic statistics tab with a start and end date header above the list. The header
 * is built in onFinishInflate, which runs from the parent's constructor. Its cell clicks go to the
 * presenter, and submit clears the current data and forces a reload. Each result's start and end
 * dates are written back into the header. Selecting the tab never loads; only submit, retry or
 * pull-to-refresh do.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;

import java.util.Date;

public class StatisticsTimeFrameTabView extends StatisticsGenericTabView {


    private StatisticsStartEndDateSectionView vStatisticsStartEndDateSectionView;

    public StatisticsTimeFrameTabView(@NonNull Context context) {
        super(context);
    }

    public StatisticsTimeFrameTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public StatisticsTimeFrameTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticsTimeFrameTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here because onFinishInflate is reached from the superclass constructor through
        // init, before this class's constructor body runs.
        vStatisticsStartEndDateSectionView = new StatisticsStartEndDateSectionView(getContext());
        vStatisticsStartEndDateSectionView.setOnEndDateClickedListener(new StatisticsStartEndDateSectionView.OnEndDateClickedListener() {
            @Override
            public void onEndDateClicked(StartEndDateView startEndDateView) {
                // The presenter is looked up at click time, so it only has to be set before the
                // user interacts.
                getPresenter().endDateClicked(startEndDateView);
            }
        });
        vStatisticsStartEndDateSectionView.setOnStartDateClickedListener(new StatisticsStartEndDateSectionView.OnStartDateClickedListener() {
            @Override
            public void onStartDateClicked(StartEndDateView startEndDateView) {
                getPresenter().startDateClicked(startEndDateView);
            }
        });
        vStatisticsStartEndDateSectionView.setOnSubmitClickedListener(new StatisticsStartEndDateSectionView.OnSubmitClickedListener() {
            @Override
            public void onSubmitClicked() {
               // Clearing first drops the data source, so loadData shows the full loading view
               // instead of only the refresh spinner.
               clearData();
               loadData(true);
            }
        });

        // The date section is a list header, so it scrolls with the statistics rows.
        vListView.addHeaderView(vStatisticsStartEndDateSectionView);
        // Sets a placeholder adapter with no data source so the header is shown before the first
        // result arrives.
        vListView.setAdapter(new NeverEmptyListSectionAdapter(getContext(), null));

    }


    @Override
    public void updateViewWithData(VehicleStatistics stats) {
        super.updateViewWithData(stats);
        // Runs after the list is rebuilt. Writing the result's dates re-enables submit only if
        // they differ from those already shown. If the returned dates match the submitted ones,
        // the button stays disabled.
        handleTimeFrameTabScenario(stats);
    }

    private void handleTimeFrameTabScenario(VehicleStatistics stats) {

        Date startDate = stats.getStartDate();
        Date endDate = stats.getEndDate();
        vStatisticsStartEndDateSectionView.setStartDate(startDate);
        vStatisticsStartEndDateSectionView.setEndDate(endDate);
    }

    @Override
    public boolean shouldLoadDataOnTabSelection() {
        // This tab loads only on explicit actions: submit, retry or pull-to-refresh.
        return false;
    }


    /**
     * Reports itself as never empty, so the list with its date header is not treated as an empty
     * list while there is no data source.
     */
    public static class NeverEmptyListSectionAdapter extends ListSectionAdapter {
        public NeverEmptyListSectionAdapter(Context context, ListSectionDataSource dataSource) {
            super(context, dataSource);
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
