/*
 * Dispatches deep links to routers registered under an exact URI path. registerRouter fills the
 * map and must run before handleUri, as trafficAlertDeepLinkingHandler does inside apply.
 * handleUri looks up uri.path, passes the full URI string to the matching router and returns its
 * result. A null, blank or unregistered path is logged and reported as unhandled.
 */
package at.talvenex.android.trafficalert.deeplink

import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

/**
 * traffic alert feature [FusionDeepLinkHandler] implementation
 */
class TrafficAlertFeatureDeepLinkRouterImpl : TrafficAlertDeepLinkHandler, FusionDeepLinkHandler {

    private val routers = HashMap<String, TrafficAlertDeepLinkRouter>()

    override fun registerRouter(router: TrafficAlertDeepLinkRouter, path: String): Boolean {
        // Registering a path again replaces its earlier router, and the result is always true.
        routers[path] = router
        return true
    }

    /**
     * returns a [TrafficAlertDeepLinkRouter] for specific path. 
     * Will be null if no router is registered on given path.
     */
    override fun router(path: String): TrafficAlertDeepLinkRouter? = routers[path]

    override fun handleUri(uri: Uri, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
        try {
            // Only the path is matched, so query parameters play no part in the lookup but still
            // reach the router. A trailing slash, as in /vibs/route/, finds nothing.
            return findRouterWhoCanHandleUriPath(uri.path).handleNavigationRequest(
                uriPath = uri.toString(),
                container = container,
                fragmentManager = fragmentManager,
            )
        } catch (e: IllegalArgumentException) {
            // Exceptions of these two types thrown inside a router's own handling are caught here
            // too and end as false.
            Log.e(TrafficAlertFeatureDeepLinkRouterImpl::class.java.simpleName, e.toString())
        } catch (e: NoSuchElementException) {
            Log.e(TrafficAlertFeatureDeepLinkRouterImpl::class.java.simpleName, e.toString())
        }
        return false
    }

    /**
     * find the correct router assigned to a given uri path
     */
    private fun findRouterWhoCanHandleUriPath(uriPath: String?): TrafficAlertDeepLinkRouter {
        if (uriPath == null || uriPath.isBlank()) {
            throw IllegalArgumentException("Invalid uriPath: $uriPath")
        }

        routers[uriPath]?.let { submodule ->
            return submodule
        }

        throw NoSuchElementException("Could not find a router which can handle given uri: $uriPath")
    }
}
