package at.talvenex.fusion

import android.content.res.AssetManager
import android.net.Uri
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import at.talvenex.fusion.internal.feature.DeepLinkHandlerProvider
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import at.talvenex.fusion.navigation.router.FusionRouter

/**
 * The two register overloads differ only in their first parameter's type. A feature registers its
 * creator and its deep link handler separately, under the same featureId.
 */
interface Fusion {
    /**
     * The [FeatureFragmentCreator] is used to create new [Fragment] instances of the registered features
     * and is needed for navigation.
     */
    fun featureFragmentCreator() : FeatureFragmentCreator

    /**
     * The [FeatureResourceProvider] is used to retrieve resources from already configured features in Fusion.
     */
    fun featureResourceProvider() : FeatureResourceProvider

    /**
     * The base url of the configuration service.
     *
     * @param [baseUrl] the base url to use
     * @return [Fusion] for chaining
     */
    fun baseUrl(baseUrl: String): Fusion

    /**
     * Sets up user account information used for secure communication.
     *
     * @param userAccountType The account type, which helps to distinguish between different account types used with the authentication process.
     * @param authTokenType A token identifier that specifies the type of authentication token.
     * @return The current instance of [Fusion] for chaining further configuration.
     */
    fun userAccountInfo(userAccountType: String, authTokenType: String): Fusion

    /**
     * Loads a local configuration file within Fusion.
     *
     * @param assetManager The AssetManager used to load the configuration file.
     * @param fileName The file name of the configuration to be loaded.
     * @return [Fusion] for chaining
     */
    fun localFeatureConfiguration(assetManager: AssetManager, fileName: String): Fusion

    /**
     * Displays the configured features in the given container.
     *
     * @param fragmentManager The FragmentManager used to add the feature fragments.
     * @param container The container in which the features are displayed.
     */
    fun displayFeatures(fragmentManager: FragmentManager, container: ViewGroup)

    /**
     * Returns the currently displayed fragment, if any.
     */
    fun getCurrentFragment(): Fragment?

    /**
     * This method is called to register a feature creator to the Fusion library.
     * @param [featureCreator] object of [FeatureCreator] used to create or return new fragments and their associated icons for features.
     * @param [featureId] identifier of the feature to register, which must be available in feature configuration of Fusion.
     * @return [Fusion] the instance of Fusion for chaining
     */
    fun register(featureCreator: FeatureCreator, featureId: String) : Fusion

    /**
     * This method is called to register a new [FusionDeepLinkHandler] to the library configuration.
     * @param [deepLinkHandler] Object of [FusionDeepLinkHandler] to be registered for a feature.
     * @param [featureId] The unique identifier for the feature which this handler will be handling.
     * @return [Fusion] returns the [Fusion] instance for method chaining.
     */
    fun register(deepLinkHandler: FusionDeepLinkHandler, featureId: String) : Fusion

    /**
     * The [DeepLinkHandlerProvider] is used by the feature library to retrieve the registered deep link handlers.
     */
    fun featureDeepLinkHandlerProvider() : DeepLinkHandlerProvider

    /**
     * Unlike the configuration methods, this does not return Fusion, so it ends a chain of calls.
     * Null until the features are displayed, or while no feature page can take fragments.
     */
    fun navigationRouter(): FusionRouter?

    fun handleUri(uri: Uri): Boolean

    /**
     * Handles a back press.
     *
     * @return true if the back press was handled.
     */
    fun onBackPressed(): Boolean

    /**
     * @return true if the hosting activity should be finished on back press.
     */
    fun shouldFinishActivityOnBackPressed(): Boolean
}
