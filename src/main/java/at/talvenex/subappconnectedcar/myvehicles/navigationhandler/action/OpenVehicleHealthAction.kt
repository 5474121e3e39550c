/*
 * Adapts an OpenVehicleHealthDelegate to ActionExecutor.Action, so that running the action only
 * asks the delegate to show the vehicle health screen.
 */
package at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action

import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutor
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate.OpenVehicleHealthDelegate

class OpenVehicleHealthAction(val delegate: OpenVehicleHealthDelegate) : ActionExecutor.Action {

    override fun execute() {
        delegate.showVehicleHealth()
    }
}
