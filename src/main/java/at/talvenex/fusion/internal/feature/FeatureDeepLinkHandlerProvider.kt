/*
 * Exposes only FeatureManager's deep link handler lookup, passing its nullable result through
 * unchanged.
 */
package at.talvenex.fusion.internal.feature

import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

internal class FeatureDeepLinkHandlerProvider(private val featureManager: FeatureManager) :
    DeepLinkHandlerProvider {

    override fun deepLinkHandler(featureId: String): FusionDeepLinkHandler? {
        return featureManager.deepLinkHandler(featureId)
    }

}
