/*
 * Holds a tab mode and a tab title that are fixed at construction; there are no setters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

public class StatisticTabInfo {

    @StatisticsTabMode.TabMode
    private int mTabMode;
    private String mTabTitle;

    public StatisticTabInfo(@StatisticsTabMode.TabMode int mTabMode, String tabTitle) {
        this.mTabMode = mTabMode;
        mTabTitle = tabTitle;
    }

    @StatisticsTabMode.TabMode
    public int getTabMode() {
        return mTabMode;
    }

    public String getTabTitle() {
        return mTabTitle;
    }
}
