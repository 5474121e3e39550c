package at.talvenex.android.assistance.deeplink

/**
 * Manages deep links in the Assistance SubApp.
 */
interface AssistanceDeepLinkHandler {

    /**
     * Register a [router] for a [path].
     *
     * @return Returns true if the [router] was successfully registered, false otherwise.
     */
    fun registerRouter(router: AssistanceDeepLinkRouter, path: String): Boolean

    /**
     * Get the router which was previously registered for this [path].
     *
     * @return Returns the router or null if no router is assigned to this [path].
     */
    fun router(path: String): AssistanceDeepLinkRouter?
}
