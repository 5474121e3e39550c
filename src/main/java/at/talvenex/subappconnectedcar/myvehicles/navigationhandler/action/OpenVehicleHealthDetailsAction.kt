/*
 * Adapts an OpenVehicleHealthDetailsDelegate to ActionExecutor.Action, so that running the action
 * only asks the delegate to show the vehicle health details.
 */
package at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action

import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutor
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate.OpenVehicleHealthDetailsDelegate

class OpenVehicleHealthDetailsAction(val delegate: OpenVehicleHealthDetailsDelegate) : ActionExecutor.Action {

    override fun execute() {
        delegate.showVehicleHealthDetails()
    }
}
