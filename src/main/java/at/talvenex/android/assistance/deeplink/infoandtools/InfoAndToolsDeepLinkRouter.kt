/*
 * Handles deep links to the InfoAndTools screen. When the URI's path starts with the assistance
 * feature identifier followed by /nothilfe/infoandtools, it builds an AssistanceRootFragment with
 * the call-causes section hidden. It then pushes that fragment into the given container through
 * FusionNavigationRouter. Any other URI returns false without navigating.
 */
package at.talvenex.android.assistance.deeplink.infoandtools

import android.net.Uri
import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import at.talvenex.android.assistance.assistanceFeatureIdentifier
import at.talvenex.android.assistance.deeplink.AssistanceDeepLinkRouter
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.subappassistance.root.AssistanceRootFragment

/**
 * [AssistanceDeepLinkRouter] implementation handling navigation requests for the [AssistanceRootFragment] InfoAndTools screen.
 */
class InfoAndToolsDeepLinkRouter : AssistanceDeepLinkRouter {

    /**
     * The dispatching handler passes the whole URI string here, so uriPath is parsed again to read
     * its path.
     */
    override fun handleNavigationRequest(uriPath: String, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
        if (!isAssistanceInfoAndToolsUriPathValid(uriPath)) return false

        val rootFragment = AssistanceRootFragment.newInstance(true).apply {
            shouldShowCallCausesSection(false)
        }
        val router = FusionNavigationRouter(container.id, fragmentManager)
        return router.push(rootFragment, "sSubAppIdentifierAssistanceRootFragment")
    }

    /**
     * startsWith also lets longer paths through, such as one ending in /infoandtools/extra.
     */
    private fun isAssistanceInfoAndToolsUriPathValid(uriPath: String): Boolean =
        try {
            Uri.parse(uriPath)
                .path
                ?.startsWith(assistanceInfoAndToolsUriPathValid()) ?: false
        } catch (exception: NullPointerException) {
            Log.e(this::class.simpleName, exception.toString())
            false
        }

    private fun assistanceInfoAndToolsUriPathValid(): String = "/${assistanceFeatureIdentifier()}/nothilfe/infoandtools"
}
