/*
 * Accepts deep links whose URI path starts with the assistance feature identifier followed by
 * /nothilfe/livestatus, and returns true for them. It pushes no fragment and uses neither the
 * container nor the fragment manager. Other paths give false.
 */
package at.talvenex.android.assistance.deeplink.livestatus

import android.net.Uri
import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import at.talvenex.android.assistance.assistanceFeatureIdentifier
import at.talvenex.android.assistance.deeplink.AssistanceDeepLinkRouter

/**
 * [AssistanceDeepLinkRouter] implementation handling navigation requests for the LiveStatus screen.
 */
internal class LiveStatusDeepLinkRouterImpl : AssistanceDeepLinkRouter {

    override fun handleNavigationRequest(uriPath: String, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
        if (!isAssistanceLiveStatusUriPathValid(uriPath)) return false
        return true
    }

    /**
     * A null path from the parsed string counts as no match, as does a NullPointerException thrown
     * while parsing.
     */
    private fun isAssistanceLiveStatusUriPathValid(uriPath: String): Boolean =
        try {
            Uri.parse(uriPath)
                .path
                ?.startsWith(assistanceLiveStatusPath()) ?: false
        } catch (exception: NullPointerException) {
            Log.e(this::class.simpleName, exception.toString())
            false
        }

    private fun assistanceLiveStatusPath(): String = "/${assistanceFeatureIdentifier()}/nothilfe/livestatus"
}
