package at.talvenex.fusion

import at.talvenex.fusion.internal.FusionImpl
import at.talvenex.fusion.internal.feature.FeatureDeepLinkHandlerProvider
import at.talvenex.fusion.internal.feature.FeatureFragmentFactory
import at.talvenex.fusion.internal.feature.FeatureManager
import at.talvenex.fusion.internal.feature.FeatureManagerImpl
import at.talvenex.fusion.internal.feature.FeatureResourceManager

/**
 * Fusion is the main entry point for the library and needs to be setup once before actual usage.
 *
 * Create an instance of the [Fusion] interface using the [`create()`][create] method
 * and configure it, e.g. with [Fusion.localFeatureConfiguration].
 *
 * **FUSION USAGE:**
 *   - After initializing Fusion, you can use the [FeatureFragmentCreator] interface to create new features on demand and display them.
 *
 * @see [Fusion.register] to add a feature to Fusion
 **/

class FusionFactory private constructor() {

    /**
     * Each create call builds its own FeatureManager, so features registered on one Fusion
     * instance are unknown to another.
     */
    companion object {
        /**
         * Creates a new instance of the [Fusion] class.
         *
         * @return Newly created instance of [Fusion].
         */
        fun create(): Fusion {
            // This one manager is shared by all four collaborators, so registrations made through
            // Fusion are seen by the fragment factory, resource manager and deep link provider.
            val featureManager: FeatureManager = FeatureManagerImpl()
            return FusionImpl(
                featureManager,
                FeatureFragmentFactory(featureManager),
                FeatureResourceManager(featureManager),
                FeatureDeepLinkHandlerProvider(featureManager)
            )
        }
    }
}
