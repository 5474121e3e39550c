/*
 * Bundles any number of hard-reset delegates into one executor action, so a single execute call
 * wipes them all.
 */
package at.talvenex.subappconnectedcar.backend.resethandler.action

import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutor
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate

class HardResetAction(vararg resetComponent: HardResetDelegate) : ActionExecutor.Action {

    private val resetComponents = ArrayList<HardResetDelegate>()

    init {
        resetComponents.addAll(resetComponent)
    }

    override fun execute() {
        // Delegates are wiped in constructor order; an exception from one skips the rest.
        resetComponents.forEach { delegate -> delegate.wipeData() }
    }
}
