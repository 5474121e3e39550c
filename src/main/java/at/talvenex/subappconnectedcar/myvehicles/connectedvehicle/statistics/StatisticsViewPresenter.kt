/*
 * Presenter contract for the statistics tab: tab-bar and lifecycle presenter roles plus a callback
 * for the selected page index.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter

interface StatisticsViewPresenter: TabBarViewPresenter, ActivityLifecycleAwarePresenter {
    fun onViewPagerPositionChange(position: Int)
}
