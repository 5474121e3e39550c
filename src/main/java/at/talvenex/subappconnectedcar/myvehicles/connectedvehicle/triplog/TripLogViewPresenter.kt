/*
 * Presenter contract for the trip-log tab. It adds handlers for refresh, retry, vehicle marker,
 * menu, share, filter and feature switch clicks to the tab bar and activity lifecycle presenter
 * contracts.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter
import com.google.android.gms.maps.model.LatLng

interface TripLogViewPresenter : TabBarViewPresenter, ActivityLifecycleAwarePresenter {
    fun onSwipeRefresh()

    fun onRetryButtonClick()

    fun onVehicleMarkerClicked(vehiclePosition: LatLng)

    fun onMenuButtonClick()

    fun onShareButtonClick()

    fun onFilterButtonClick()

    fun onFeatureSwitchButtonClick()
}
