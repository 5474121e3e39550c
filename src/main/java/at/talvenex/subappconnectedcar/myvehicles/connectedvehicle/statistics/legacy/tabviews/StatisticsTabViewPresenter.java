/*
 * Receives the tab views' requests: loading a tab's data, handling date cell clicks with a
 * writable StartEndDateView, supplying the trip grid click listener, and navigating to the eco
 * score description.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.TripStatisticsGridView;

public interface StatisticsTabViewPresenter {

    void loadDataForTabView(@StatisticsTabMode.TabMode int tabMode, boolean force);
    void startDateClicked(StartEndDateView startEndDateView);
    void endDateClicked(StartEndDateView startEndDateView);
    TripStatisticsGridView.TripGridCellClickListener getTripGridCellClickListener();

    void navigateToEcoScoreDescription();
}
