/*
 * Claims deep links whose path starts with the smart routing feature identifier and forwards each
 * one to the NavFragment found under the navigation fragment tag.
 */
package at.talvenex.android.smartrouting.deeplink

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import at.talvenex.android.smartrouting.smartRoutingFeatureIdentifier
import at.talvenex.android.smartrouting.smartRoutingNavigationFragmentTag
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import at.talvenex.smr.ui.NavFragment

class SmartRoutingDeepLinkHandlerImpl : FusionDeepLinkHandler {
    override fun handleUri(
        uri: Uri,
        container: ViewGroup,
        fragmentManager: FragmentManager
    ): Boolean {
        if (!isSmartRoutingFeatureValidUri(uri)) return false

        (fragmentManager.findFragmentByTag(smartRoutingNavigationFragmentTag()) as? NavFragment).also {
            it?.handleDeeplink(
                link = uri,
            )
        }
        // Returns true for every matching URI, even when no NavFragment is found under the tag and
        // nothing receives the link.
        return true
    }

    private fun isSmartRoutingFeatureValidUri(uri: Uri): Boolean {
        // A null or blank path fails. Any other path passes only by a plain prefix match on a
        // slash plus the identifier.
        uri.path?.let { path ->
            if (path.isBlank() || !path.startsWith("/${smartRoutingFeatureIdentifier()}")) {
                return false
            }
        } ?: return false

        return true
    }
}
