package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.os.Bundle
import android.view.View
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate.OpenTripLogDelegate
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate.OpenVehicleHealthDelegate
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate.OpenVehicleHealthDetailsDelegate

/**
 * This presenter helps handle displaying data on the connected vehicle tab bar.
 * We use this presenter to pass tab-specific data to the currently selected tab presenter.
 */
interface ConnectedVehiclePresenter : OpenTripLogDelegate, OpenVehicleHealthDelegate, OpenVehicleHealthDetailsDelegate {
    /**
     * Returns whether the link was processed.
     */
    fun handleNavigation(inAppLink: String): Boolean

    /**
     * Presenter of the currently selected tab, or null before any tab is selected.
     */
    var currentPresenter: TabBarViewPresenter?
    fun onTabSelect(tabMode: Int)
    /**
     * savedInstanceState is passed on so the tab view can restore its state; it is null when the
     * tab is chosen directly.
     */
    fun onTabSelect(tabMode: Int, savedInstanceState: Bundle?)

    // tab content view lifecycle
    fun onPrepareTabView(tabMode: Int, view: View)
    /**
     * Called after the content view for tabMode has been created.
     */
    fun onTabViewCreated(tabMode: Int, view: View, savedInstanceState: Bundle?)
}
