/*
 * Declares a lifecycle-aware presenter contract that is also told when its map becomes ready.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap

import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter

interface TripsHeatMapViewPresenter: ActivityLifecycleAwarePresenter {

	fun onMapReady()
}
