/*
 * Defines the contract for the vehicle health screen's presenter. It joins tab bar, activity
 * lifecycle, refresh, stack data source and stack delegate roles with menu, arrow and issue list
 * navigation actions.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth

import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter

interface VehicleHealthViewPresenter:
	TabBarViewPresenter,
	ActivityLifecycleAwarePresenter,
	StackContainerLayout.RefreshListener,
	StackViewDataSource,
	StackViewDelegate {

	fun onMenuButtonClick()
	fun onArrowButtonClick()
	fun navigateToIssueList()
}
