/*
 * Adapts an OpenTripLogDelegate to ActionExecutor.Action, so that running the action only asks the
 * delegate to show the trip log.
 */
package at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action

import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutor
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate.OpenTripLogDelegate

class OpenTripLogAction(val delegate: OpenTripLogDelegate) : ActionExecutor.Action {

    override fun execute() {
        delegate.showTripLog()
    }
}
