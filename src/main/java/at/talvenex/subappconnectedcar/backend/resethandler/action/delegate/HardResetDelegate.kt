package at.talvenex.subappconnectedcar.backend.resethandler.action.delegate

/**
 * HardResetAction calls wipeData on every delegate it was built with.
 */
interface HardResetDelegate {

    /**
     * Clear all the stored data of the delegated component.
     */
    fun wipeData()
}
