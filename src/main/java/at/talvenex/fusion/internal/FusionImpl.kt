/*
 * Holds setup values from chained builder calls: asset manager, configuration file name, account
 * info and base URL. Feature and deep-link registrations go on to the feature manager.
 * displayFeatures must run after those setters. It builds a tab-bar view with a router for the
 * container, checks that the asset manager and file name are set, and then loads the local
 * configuration. The loaded configuration goes to the view with the account info and base URL, and
 * any failure becomes an error message in the view. Later back-press, deep-link and router queries
 * reach the view's root fragment through interface casts and fall back to fixed defaults.
 */
package at.talvenex.fusion.internal

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import at.talvenex.fusion.FeatureCreator
import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.Fusion
import at.talvenex.fusion.R
import at.talvenex.fusion.configuration.service.ConfigService
import at.talvenex.fusion.configuration.service.ConfigurationFileReader
import at.talvenex.fusion.internal.feature.DeepLinkHandlerProvider
import at.talvenex.fusion.internal.feature.FeatureManager
import at.talvenex.fusion.internal.feature.FeatureResourceManager
import at.talvenex.fusion.internal.view.FusionTabBarMenu
import at.talvenex.fusion.internal.view.FusionView
import at.talvenex.fusion.internal.view.tabbar.BackPressedListener
import at.talvenex.fusion.internal.view.tabbar.DeepLinkNavigator
import at.talvenex.fusion.internal.view.tabbar.NavigationRouterProvider
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.fusion.navigation.router.FusionRouter

import java.io.IOException

internal class FusionImpl(
    private val featureManager: FeatureManager,
    private var featureFragmentCreator: FeatureFragmentCreator,
    private val featureResourceManager: FeatureResourceManager,
    private val deeplinkHandlerProvider: DeepLinkHandlerProvider
) : Fusion {

    /**
     * Both this and the asset manager stay null until localFeatureConfiguration is called, and
     * displayFeatures stops with an error if either is missing.
     */
    private var configurationFileName: String? = null

    private var assetManager: AssetManager? = null

    /**
     * Replaced by each displayFeatures call; while it is null, every root-fragment query below
     * returns its fallback.
     */
    private var fusionView: FusionView? = null

    /**
     * These three may still be null and are passed to setupHostView as they are.
     */
    private var userAccountType: String? = null
    private var userAccountAuthTokenType: String? = null
    private var baseUrl: String? = null

    override fun localFeatureConfiguration(assetManager: AssetManager, fileName: String): Fusion {
        this.assetManager = assetManager
        configurationFileName = fileName
        return this
    }

    override fun userAccountInfo(userAccountType: String, authTokenType: String): Fusion {
        this.userAccountType = userAccountType
        this.userAccountAuthTokenType = authTokenType
        return this
    }

    override fun baseUrl(baseUrl: String): Fusion {
        this.baseUrl = baseUrl
        return this
    }

    override fun register(featureCreator: FeatureCreator, featureId: String): Fusion {
        featureManager.register(featureCreator, featureId)
        return this
    }

    override fun register(deepLinkHandler: FusionDeepLinkHandler, featureId: String): Fusion {
        featureManager.register(deepLinkHandler, featureId)
        return this
    }

    override fun displayFeatures(fragmentManager: FragmentManager, container: ViewGroup) {
        val router = FusionNavigationRouter(container.id, fragmentManager)
        // The view is stored before the checks, so even an error path leaves a view that later
        // back-press and deep-link calls can query.
        val fusionView = FusionTabBarMenu(router).also {
            fusionView = it
        }

        // The local copy lets the mutable property be smart-cast to non-null.
        val assetManager = assetManager
        if (assetManager == null) {
            val errorMessage = container.context.getString(R.string.error_asset_manager_missing)
            showError(errorMessage, fusionView, container.context)
            return
        }
        val configurationFileName = configurationFileName
        if (configurationFileName == null) {
            val errorMessage = container.context.getString(R.string.error_config_file_name_missing)
            showError(errorMessage, fusionView, container.context)
            return
        }
        // Only IllegalArgumentException and IOException thrown while creating the reader or
        // loading are turned into error messages; other exceptions propagate to the caller.
        try {
            val fileReader = ConfigurationFileReader(assetManager)
            ConfigService()
                .loadLocalConfiguration(
                    fileReader,
                    fileName = configurationFileName,
                    success = { config ->
                        fusionView.setupHostView(config, baseUrl, userAccountType,
                            userAccountAuthTokenType
                        )
                    },
                    failure = { error ->
                        showError(error.message, fusionView, container.context)
                    })
        } catch (e: IllegalArgumentException) {
            showError(e.message, fusionView, container.context)
        } catch (e: IOException) {
            showError(e.message, fusionView, container.context)
        }
    }

    /**
     * If the message is null, for example from an exception without one, the default error string
     * resource is shown instead.
     */
    private fun showError(
        errorMessage: String?,
        fusionView: FusionView,
        context: Context
    ) {
        errorMessage?.let {
            fusionView.showError(it)
        } ?: fusionView.showError(context.getString(R.string.default_error_message))
    }

    override fun onBackPressed(): Boolean {
        // When there is no view or the root fragment is not a BackPressedListener, this returns
        // false, so the back press is reported as not consumed.
        val currentFragment = fusionView?.rootFragment() as? BackPressedListener
        return currentFragment?.onBackPressed() ?: false
    }

    override fun shouldFinishActivityOnBackPressed(): Boolean {
        val currentFragment = fusionView?.rootFragment() as? BackPressedListener
        // The fallback is true, so without a suitable root fragment the activity is told to
        // finish.
        return currentFragment?.shouldFinishActivityOnBackPressed() ?: true
    }

    override fun getCurrentFragment(): Fragment? {
        val currentFragment = fusionView?.rootFragment() as? BackPressedListener
        return currentFragment?.getCurrentFragment()
    }

    override fun handleUri(uri: Uri): Boolean {
        // Returns false when no root fragment implements DeepLinkNavigator, so the URI counts as
        // unhandled.
        val currentFragment = fusionView?.rootFragment() as? DeepLinkNavigator
        return currentFragment?.handleDeepLinkNavigation(uri) ?: false
    }

    /**
     * Returns the instance passed to the constructor unchanged.
     */
    override fun featureFragmentCreator(): FeatureFragmentCreator {
        return featureFragmentCreator
    }

    override fun featureResourceProvider(): FeatureResourceProvider {
        return featureResourceManager
    }

    override fun featureDeepLinkHandlerProvider(): DeepLinkHandlerProvider {
        return deeplinkHandlerProvider
    }

    override fun navigationRouter(): FusionRouter? {
        // Null unless the root fragment implements NavigationRouterProvider.
        val fragment = fusionView?.rootFragment() as? NavigationRouterProvider
        return fragment?.navigationRouter()
    }
}
