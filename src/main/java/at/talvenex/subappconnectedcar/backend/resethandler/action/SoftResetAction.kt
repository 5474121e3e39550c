/*
 * Bundles any number of soft-reset delegates into one executor action, so a single execute call
 * releases them all.
 */
package at.talvenex.subappconnectedcar.backend.resethandler.action

import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutor
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate

class SoftResetAction(vararg resetComponent: SoftResetDelegate) : ActionExecutor.Action {

    private val resetComponents = ArrayList<SoftResetDelegate>()

    init {
        resetComponents.addAll(resetComponent)
    }

    override fun execute() {
        // Delegates are released in constructor order; an exception from one skips the rest.
        resetComponents.forEach { delegate -> delegate.releaseData() }
    }
}
