package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews

import android.view.View

/**
 * A view object to store information of a single tab.
 *
 * @param tabView The tab view
 * @param tabMode The tab mode.
 * @param tabTitle The tab title.
 */
class StatisticTabInfo(val tabView: View, val tabMode: @StatisticsTabMode.TabMode Int, val tabTitle: String)
