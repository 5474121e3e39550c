package at.talvenex.fusion.internal.view.tabbar.deeplink

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.configuration.service.entity.Feature
import at.talvenex.fusion.internal.deeplink.DeepLinkParser
import at.talvenex.fusion.internal.deeplink.DeepLinkValidator
import at.talvenex.fusion.internal.feature.DeepLinkHandlerProvider
import at.talvenex.fusion.internal.view.FusionViewModel
import at.talvenex.fusion.internal.view.menu.addAccount
import at.talvenex.fusion.internal.view.menu.isUserLoggedIn
import at.talvenex.fusion.internal.view.menu.showFeatureRequiresLoginDialog
import at.talvenex.fusion.internal.view.tabbar.featurenavigation.FeatureNavigationRouterCreator
import at.talvenex.fusion.internal.view.webfeature.addFeatureTitleToBundle
import at.talvenex.fusion.internal.view.webfeature.concatBaseUrlWithFeatureUrlPathAndAddItToBundle
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.lang.ref.WeakReference

/**
 * Router for deep links.
 *
 * The recipient feature ID is derived from the first path segment of the URI.
 */
internal class DeepLinkRouterImpl(
    private val weakActivity: WeakReference<Activity>,
    private val baseUrl: String?,
    internal val userAccountType: String,
    internal val userAuthTokenType: String,
    private val bottomNavigationView: BottomNavigationView,
    private val fusionViewModel: FusionViewModel,
    private val deepLinkValidator: DeepLinkValidator,
    private val deepLinkParser: DeepLinkParser,
    private val featureFragmentCreator: FeatureFragmentCreator,
    private val featureNavigationRouterCreator: FeatureNavigationRouterCreator,
    /**
     * Provider for custom deep link handlers.
     */
    private val deepLinkHandlerProvider: DeepLinkHandlerProvider?
) : DeepLinkRouter {

    /**
     *  This method will compute the appropriate destination to navigate to, and perform the navigation.
     *  @return Returns true if an appropriate destination for the given [uri] could be found in the [Feature] list, false if not
     */
    override fun navigateTo(uri: Uri): Boolean {
        // Besides the validator's own check, the first path segment must resolve to a feature
        // whose id and deep link both match the path.
        if(!isValidUri(uri)) return false
        val featureId = findRecipientFeatureId(uri) ?: return false
        val feature = feature(featureId) ?: return false
        val deepLinkPath = feature.deepLink ?: return false
        // Index of menu item for the feature
        val featureTabIndex = featureTabIndex(featureId).let { if (it < 0) fusionViewModel.tabCount-1 else it }
        selectMenuItemAtPosition(featureTabIndex)
        // Navigate to the feature
        val navigationResult = bottomNavigationView.post {
            navigateToFeature(feature, featureTabIndex)
        }
        val forwardResult = if (uri.baseUriPath() != deepLinkPath) {
            bottomNavigationView.post {
                forwardDeepLinkUri(uri, featureId)
            }
        } else {
            navigationResult
        }
        return forwardResult
    }

    /**
     * Navigates to the feature. Tabs before the last one need no further navigation;
     * otherwise the feature is opened in the feature container.
     *
     * @return Returns true if navigation was successful, false if not or if an exception occurred
     */
    private fun navigateToFeature(feature: Feature, featureTabIndex: Int): Boolean {
        // Tabs before the last show their feature through tab selection alone, so no fragment is
        // pushed for them.
        if (featureTabIndex < fusionViewModel.tabCount - 1) return true
        // Trigger feature navigation
        return try {
            handleFeatureNavigation(feature)
        } catch (e: RuntimeException) {
            Log.e(this.javaClass.name, e.localizedMessage ?: "Unknown exception")
            false
        }
    }

    /**
     * Forwards an [uri] to the feature with feature [featureId].
     *
     * @return Returns whether [uri] could be successfully forwarded to the target feature with ID [featureId].
     */
    private fun forwardDeepLinkUri(uri: Uri, featureId: String): Boolean {
        val container = featureNavigationRouterCreator.featureFragmentContainer() ?: return false
        val featureFragmentManager = featureNavigationRouterCreator.featureFragmentManager() ?: return false
        // The feature pushed in the post before is added first, so the linked screen hides it.
        featureFragmentManager.executePendingTransactions()
        val customDeepLinkHandler = deepLinkHandlerProvider?.deepLinkHandler(featureId)
        // False when no handler provider was given or no handler exists for featureId.
        return customDeepLinkHandler?.handleUri(uri, container, featureFragmentManager) ?: false
    }

    private fun featureTabIndex(featureId: String): Int =
        fusionViewModel.tabFeatures.indexOfFirst { feature -> feature.id == featureId }

    /**
     * Changes the selected menu item to the menu item with the given index [position]
     *
     * @return The selected menu item
     */
    private fun selectMenuItemAtPosition(position: Int): MenuItem {
        val menuItem = bottomNavigationView.menu.getItem(position)
        bottomNavigationView.selectedItemId = menuItem.itemId
        return menuItem
    }

    /**
     * Shows the given [feature], either as web feature or as custom feature.
     *
     * @return A Boolean value indicating whether the navigation was successful
     */
    private fun handleFeatureNavigation(feature: Feature): Boolean =
        if (feature.isWebFeature()) {
            handleWebFeatureNavigation(feature)
        } else {
            handleCustomFeatureNavigation(feature)
        }

    private fun Feature.isWebFeature(): Boolean = type == "web"

    private fun handleCustomFeatureNavigation(feature: Feature): Boolean {
        val container = featureNavigationRouterCreator.featureFragmentContainer() ?: return false
        val featureFragmentManager = featureNavigationRouterCreator.featureFragmentManager() ?: return false
        // An exception thrown here reaches the RuntimeException catch in navigateToFeature. The
        // web path catches its own.
        val featureFragment = featureFragmentCreator.createFeatureFragment(feature.id, Bundle())
        val router = FusionNavigationRouter(container.id, featureFragmentManager)
        // Check if the corresponding fragment has not yet been pushed to the stack
        val targetFragment = router.fragment(fragmentTag = feature.id)
        // A fragment already tagged with this feature id is on the stack, so this returns false
        // instead of pushing a duplicate.
        if (targetFragment != null) return false
        // Try to push the fragment to the stack
        return router.push(
            fragment = featureFragment,
            fragmentTag = feature.id
        )
    }

    /**
     * Handles navigation to a web feature.
     *
     * Login is optionally required, if required while the user is not logged in, a dialog is displayed instead.
     */
    private fun handleWebFeatureNavigation(feature: Feature): Boolean {
        val activity = weakActivity.get() ?: return false
        return if (isLoginRequiredForFeature(feature)) {
            if (isUserLoggedIn(activity, userAccountType)) {
                navigateToWebFeature(feature)
            } else {
                // A missing secondary title shows the dialog with an empty feature name.
                val title = feature.secondaryTitle ?: ""
                navigateToLogin(activity, title)
                // Reports true although only the login dialog was shown and the feature was not
                // opened.
                true
            }
        } else {
            navigateToWebFeature(feature)
        }
    }

    /**
     * Navigates to a web feature, i.e. a feature shown in a web view.
     * @return `true`if the navigation was successful, `false` if not
     */
    private fun navigateToWebFeature(feature: Feature): Boolean {
        val container = featureNavigationRouterCreator.featureFragmentContainer() ?: return false
        val featureFragmentManager = featureNavigationRouterCreator.featureFragmentManager() ?: return false
        val webBundle = Bundle().apply {
            concatBaseUrlWithFeatureUrlPathAndAddItToBundle(baseUrl = baseUrl, webFeatureUrl = feature.web?.url, bundle = this)
            addFeatureTitleToBundle(featureTitle = feature.secondaryTitle, bundle = this)
        }
        val featureFragment = try {
            featureFragmentCreator.createFeatureFragment(
                featureIdentifier = feature.id,
                bundle = webBundle,
            )
        } catch (exception: RuntimeException) {
            Log.e(javaClass.name, exception.localizedMessage?.toString() ?: "Unknown error $exception")
            return false
        }
        val router = FusionNavigationRouter(container.id, featureFragmentManager)
        return router.push(fragment = featureFragment, fragmentTag = feature.id)
    }

    /**
     * Shows the dialog telling that the feature requires a login.
     * If the positive button of the dialog is clicked, the login is started via [addAccount].
     *
     * @param activity The activity showing the dialog
     * @param featureName The name of the feature to display in the dialog
     */
    private fun navigateToLogin(activity: Activity, featureName: String) =
        showFeatureRequiresLoginDialog(activity, featureName) { dialog, buttonClicked ->
            when (buttonClicked) {
                // Any other button is ignored and the dialog stays as it is.
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    addAccount(activity, userAccountType = userAccountType, userAuthTokenType = userAuthTokenType)
                    dialog.dismiss()
                }
            }
        }

    /**
     * A null loginRequired counts as not required.
     */
    private fun isLoginRequiredForFeature(feature: Feature): Boolean =
        feature.loginRequired == true

    private fun isValidUri(uri: Uri): Boolean =
        deepLinkValidator.isValidUri(uri) && findRecipientFeatureId(uri).let {
            if (it === null) return false
            // Each return inside let leaves isValidUri itself. An unmatched feature id or a
            // feature without a deep link therefore makes the URI invalid.
            deepLinkValidator.uriPathMatchesFeatureId(uri, it) && deepLinkValidator.uriPathMatchesFeatureDeepLink(uri, featureDeepLink(it) ?: return false)
        }

    private fun findRecipientFeatureId(uri: Uri): String? =
        deepLinkParser.firstUriPathSegment(uri)?.let { deepLinkParser.recipientFeatureId(uriPath = it, fusionViewModel.allFeatures.map{ feature -> feature.id })  }

    private fun feature(featureId: String): Feature? =
        fusionViewModel.allFeatures.find { it.id == featureId }

    private fun featureDeepLink(featureId: String): String? =
        fusionViewModel.allFeatures.find { it.id == featureId }?.deepLink

    private fun Uri.baseUriPath(): String = "$scheme://$host$path"
}
