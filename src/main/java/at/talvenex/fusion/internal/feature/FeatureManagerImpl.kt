/*
 * Keeps two independent in-memory maps keyed by feature id, one for creators and one for deep link
 * handlers. Registering under an existing id replaces the earlier entry, and looking up an unknown
 * id returns null.
 */
package at.talvenex.fusion.internal.feature

import at.talvenex.fusion.FeatureCreator
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

class FeatureManagerImpl : FeatureManager {

    private val features = HashMap<String, FeatureCreator>()
    private val deepLinkHandlers = HashMap<String, FusionDeepLinkHandler>()

    override fun register(featureCreator: FeatureCreator, featureId: String): Boolean {
        features[featureId] = featureCreator
        // Always true, since storing into the map cannot be refused.
        return true
    }

    override fun featureCreator(featureId: String): FeatureCreator? {
        return features[featureId]
    }

    override fun register(deepLinkHandler: FusionDeepLinkHandler, featureId: String): Boolean {
        // Same replace-on-duplicate rule as creators, in a separate map, so one id can have a
        // creator without a handler.
        deepLinkHandlers[featureId] = deepLinkHandler
        return true
    }

    override fun deepLinkHandler(featureId: String): FusionDeepLinkHandler? {
        return deepLinkHandlers[featureId]
    }
}
