/*
 * Contract between a statistics tab and its presenter: receive data, show an error, clear, react
 * to selection, and report mode and title.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;

public interface StatisticsTabView<T extends VehicleStatistics> {

    void updateViewWithData(T model);

    void displayErrorView();

    void clearData();

    void onTabSelected();

    @StatisticsTabMode.TabMode
    int getTabMode();

    String getTabTitle();
}
