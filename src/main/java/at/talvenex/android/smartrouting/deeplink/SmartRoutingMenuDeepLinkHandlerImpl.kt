/*
 * Accepts deep links whose path starts with the smart routing menu identifier. It rewrites each
 * one into an ordinary smart routing link and passes it to the NavFragment found by tag.
 */
package at.talvenex.android.smartrouting.deeplink

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import at.talvenex.android.smartrouting.smartRoutingFeatureIdentifier
import at.talvenex.android.smartrouting.smartRoutingFeatureMenuIdentifier
import at.talvenex.android.smartrouting.smartRoutingNavigationFragmentTag
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import at.talvenex.smr.ui.NavFragment

class SmartRoutingMenuDeepLinkHandlerImpl : FusionDeepLinkHandler {
  override fun handleUri(
    uri: Uri,
    container: ViewGroup,
    fragmentManager: FragmentManager
  ): Boolean {
    if (!isSmartRoutingMenuFeatureValidUri(uri)) return false

    val navFragment: NavFragment? =
      fragmentManager.findFragmentByTag(smartRoutingNavigationFragmentTag()) as? NavFragment
    // String replace swaps every occurrence of the menu identifier anywhere in the URI text,
    // including host or query, for the feature identifier, and the result is then parsed again.
    val replaceUri: Uri =
      Uri.parse(uri.toString().replace(smartRoutingFeatureMenuIdentifier(), smartRoutingFeatureIdentifier()))
    navFragment?.handleDeeplink(replaceUri)
    // True comes back for every URI that passed the check, whether or not a NavFragment was found.
    return true
  }

  private fun isSmartRoutingMenuFeatureValidUri(uri: Uri): Boolean {
    uri.path
      ?.let { path ->
        if (path.isBlank() || !path.startsWith("/${smartRoutingFeatureMenuIdentifier()}")) return false
      } ?: return false
    return true
  }
}
