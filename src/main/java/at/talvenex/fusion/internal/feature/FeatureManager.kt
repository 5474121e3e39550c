/*
 * Declares a registry that maps each feature id to a feature creator and, separately, to a deep
 * link handler, with nullable lookups.
 */
package at.talvenex.fusion.internal.feature

import at.talvenex.fusion.FeatureCreator
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler

interface FeatureManager {
    fun register(featureCreator: FeatureCreator, featureId: String): Boolean
    fun featureCreator(featureId: String): FeatureCreator?
    fun register(deepLinkHandler: FusionDeepLinkHandler, featureId: String): Boolean
    fun deepLinkHandler(featureId: String): FusionDeepLinkHandler?
}
