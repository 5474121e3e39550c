/*
 * Declares a single operation that routes a deep-link URI and reports success as a Boolean.
 */
package at.talvenex.fusion.internal.view.tabbar.deeplink

import android.net.Uri

interface DeepLinkRouter {

    fun navigateTo(uri: Uri): Boolean
}
