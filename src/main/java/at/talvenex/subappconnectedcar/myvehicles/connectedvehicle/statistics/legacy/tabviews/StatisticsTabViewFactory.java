/*
 * Builds the tab view for a tab mode and hands it its title, mode and presenter. TAG and WOCHE
 * fall through into one branch, and MONAT gets the same generic list view. ZEITRAUM gets the
 * time-frame view with its date header. Any other int matches no case and returns null. The
 * presenter is only attached after the view is constructed, so view construction must not depend
 * on it.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import android.content.Context;

public class StatisticsTabViewFactory {

    public static StatisticsBaseTabView createTabView(@StatisticsTabMode.TabMode int tabMode, String tabTitle, Context context, StatisticsTabViewPresenter presenter) {

        StatisticsBaseTabView tabView = null;

        switch (tabMode) {
            case StatisticsTabMode.TAG:
            case StatisticsTabMode.WOCHE:
                tabView = new StatisticsGenericTabView(context);
                tabView.setTabTitle(tabTitle);
                tabView.setTabMode(tabMode);
                tabView.setPresenter(presenter);
                break;
            case StatisticsTabMode.MONAT:
                tabView = new StatisticsGenericTabView(context);
                tabView.setTabTitle(tabTitle);
                tabView.setTabMode(tabMode);
                tabView.setPresenter(presenter);
                break;
            case StatisticsTabMode.ZEITRAUM:
                tabView = new StatisticsTimeFrameTabView(context);
                tabView.setTabTitle(tabTitle);
                tabView.setTabMode(tabMode);
                tabView.setPresenter(presenter);
                break;
        }
        return tabView;
    }
}
