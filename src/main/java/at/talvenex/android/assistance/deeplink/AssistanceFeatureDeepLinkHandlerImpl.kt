/*
 * Keeps a map from deep-link paths to routers and sends each incoming URI to the router registered
 * under the URI's exact path. handleUri looks the router up by uri.path, then hands that router
 * the full URI string rather than just the path. A null, blank or unregistered path is logged and
 * yields false.
 */
package at.talvenex.android.assistance.deeplink

import android.net.Uri
import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

import java.util.HashMap
import java.util.NoSuchElementException

/**
 * The [AssistanceDeepLinkHandler] and [FusionDeepLinkHandler] implementation.
 */
internal class AssistanceFeatureDeepLinkHandlerImpl : AssistanceDeepLinkHandler, FusionDeepLinkHandler {

    /**
     * Keyed by exact path. Registering the same path again replaces the earlier router, which is
     * why registerRouter can always return true.
     */
    private val routers: HashMap<String, AssistanceDeepLinkRouter> = HashMap()

    override fun registerRouter(router: AssistanceDeepLinkRouter, path: String): Boolean {
        routers[path] = router
        return true
    }

    override fun router(path: String): AssistanceDeepLinkRouter? {
        return routers[path]
    }

    override fun handleUri(uri: Uri, container: ViewGroup, fragmentManager: FragmentManager): Boolean =
        try {
            val router = findRouterWhoCanHandleUriPath(uri.path)
            router.handleNavigationRequest(uri.toString(), container, fragmentManager)
        } catch (exception: IllegalArgumentException) {
            Log.e(this::class.simpleName, exception.toString())
            false
        } catch (exception: NoSuchElementException) {
            Log.e(this::class.simpleName, exception.toString())
            false
        }

    private fun findRouterWhoCanHandleUriPath(uriPath: String?): AssistanceDeepLinkRouter {
        requireNotNull(uriPath) { "Invalid uriPath: $uriPath" }
        require(uriPath.isNotBlank()) { "Invalid uriPath: $uriPath" }

        // Matching is exact: with a router under "/a/b", the URI path "/a/b/c" finds nothing and
        // throws here.
        return routers[uriPath] ?: throw NoSuchElementException("Could not find a router which can handle given uri: $uriPath")
    }
}
