package at.talvenex.android.trafficalert.deeplink

/**
 * contract for delivering a registered [TrafficAlertDeepLinkRouter] on specific path
 */
interface TrafficAlertDeepLinkHandler {

    /**
     *  registers a [TrafficAlertDeepLinkRouter] on specific path
     */
    fun registerRouter(router: TrafficAlertDeepLinkRouter, path: String): Boolean

    /**
     * returns a [TrafficAlertDeepLinkRouter] for specific path. 
     * Will be null if no router is registered on given path.
     */
    fun router(path: String): TrafficAlertDeepLinkRouter?
}
