/*
 * Declares a lookup of the deep link handler for a feature id.
 */
package at.talvenex.fusion.internal.feature

import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

interface DeepLinkHandlerProvider {
    fun deepLinkHandler(featureId: String): FusionDeepLinkHandler?
}
