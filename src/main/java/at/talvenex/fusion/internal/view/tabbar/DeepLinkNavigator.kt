package at.talvenex.fusion.internal.view.tabbar

import android.net.Uri

/**
 * Deep link handler delegate where specific deep link handling can be implemented.
 */
interface DeepLinkNavigator {
    /**
     * Handle deep link navigation.
     * @param uri The deep link uri.
     * @return true if the deep link was handled and false otherwise.
     */
    fun handleDeepLinkNavigation(uri: Uri): Boolean
}
