package at.talvenex.android.assistance.livestatus.invalidator

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine

/**
 * The standard implementation for [LiveStatusTokenInvalidator].
 */
class LiveStatusTokenInvalidatorImpl(private val assistanceEngine: AssistanceEngine) : LiveStatusTokenInvalidator {
    /**
     * Invalidates and removes the currently users assistance services live status.
     *
     * @return [Boolean] being `true` if the invalidation was handled successfully, `false` otherwise.
     */
    override fun invalidateAssistanceLiveStatusToken(): Boolean {
        // The engine call returns nothing that is checked here, so this always reports true.
        assistanceEngine.clearLiveStatus()
        return true
    }
}
