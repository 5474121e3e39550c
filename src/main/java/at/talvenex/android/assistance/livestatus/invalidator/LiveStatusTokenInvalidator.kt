package at.talvenex.android.assistance.livestatus.invalidator

/**
 * Interface for classes responsible for invalidating the currently users assistance services live status token.
 */
interface LiveStatusTokenInvalidator {
    /**
     * Invalidates and removes the currently users assistance services live status.
     *
     * @return [Boolean] with a value depending on if the invalidation was triggered successfully.
     */
    fun invalidateAssistanceLiveStatusToken(): Boolean
}
