package at.talvenex.subappconnectedcar.backend.resethandler.action.delegate

/**
 * SoftResetAction calls releaseData on every delegate it was built with.
 */
interface SoftResetDelegate {
    /**
     * Release the stored data the delegated component uses internally.
     */
    fun releaseData()
}
