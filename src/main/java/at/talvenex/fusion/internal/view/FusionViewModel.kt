package at.talvenex.fusion.internal.view

import android.os.Bundle
import android.util.Log
import android.view.Menu
import androidx.fragment.app.Fragment
import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.configuration.service.entity.AppConfig
import at.talvenex.fusion.configuration.service.entity.Feature
import at.talvenex.fusion.internal.utils.featureIcon
import at.talvenex.fusion.internal.view.menu.MenuFragment
import at.talvenex.fusion.internal.view.webfeature.addFeatureTitleToBundle
import at.talvenex.fusion.internal.view.webfeature.concatBaseUrlWithFeatureUrlPathAndAddItToBundle
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Turns the [AppConfig] into tabs: one tab per main feature, in the order of main_features, each
 * showing the fragment its creator makes. The features that have no tab are listed in the menu
 * tab.
 */
class FusionViewModel(
    private val appConfig: AppConfig,
    private val baseUrl: String?,
    private val userAccountType: String?,
    private val userAccountAuthTokenType: String?,
    private val featureFragmentCreator: FeatureFragmentCreator,
    private val featureResourceProvider: FeatureResourceProvider
) {
    val allFeatures: List<Feature>
        get() = appConfig.features

    /**
     * A main feature id that names no feature gets no tab.
     */
    val tabFeatures: List<Feature> = appConfig.mainFeatures.mapNotNull { mainFeature ->
        appConfig.features.firstOrNull { it.id == mainFeature.id }
    }

    val tabCount: Int
        get() = tabFeatures.size

    fun getUserAccountType(): String? = userAccountType

    fun getUserAccountAuthTokenType(): String? = userAccountAuthTokenType

    /**
     * The menu item id of the tab at [position]; the item's order is the position itself.
     */
    fun getTabItemId(position: Int): Int = position + 1

    /**
     * A null loginRequired counts as not required, as does a position without a tab.
     */
    fun isLoginRequiredForTab(position: Int): Boolean =
        tabFeatures.getOrNull(position)?.loginRequired == true

    /**
     * Fills the bottom navigation's menu with one item per tab, titled with the primary title.
     */
    fun getTabBarMenu(bottomNavigationView: BottomNavigationView): Menu {
        val menu = bottomNavigationView.menu
        menu.clear()
        tabFeatures.forEachIndexed { position, feature ->
            menu.add(Menu.NONE, getTabItemId(position), position, feature.primaryTitle).icon =
                featureIcon(
                    featureResourceProvider,
                    feature.id,
                    feature.primaryIcon,
                    bottomNavigationView.context
                )
        }
        return menu
    }

    /**
     * Creates the fragment of the tab at [position]. Null for a position without a tab or when
     * the feature's creator fails.
     */
    fun getContentFragment(position: Int): Fragment? {
        val feature = tabFeatures.getOrNull(position) ?: return null
        val bundle = Bundle()
        addFeatureTitleToBundle(feature.primaryTitle, bundle)
        if (feature.type == FEATURE_TYPE_WEB) {
            concatBaseUrlWithFeatureUrlPathAndAddItToBundle(baseUrl, feature.web?.url, bundle)
        }
        if (feature.id == MENU_FEATURE_ID) {
            addMenuArguments(bundle)
        }

        return try {
            featureFragmentCreator.createFeatureFragment(feature.id, bundle)
        } catch (e: RuntimeException) {
            Log.e(FusionViewModel::class.java.simpleName, e.toString())
            null
        }
    }

    /**
     * The menu lists every feature without a tab, under the configured sections.
     */
    private fun addMenuArguments(bundle: Bundle) {
        val tabFeatureIds = tabFeatures.map { it.id }
        bundle.putParcelableArray(
            MenuFragment.MENU_ARGUMENT_FEATURES,
            allFeatures.filter { it.id !in tabFeatureIds }.toTypedArray()
        )
        bundle.putParcelableArray(MenuFragment.MENU_ARGUMENT_SECTIONS, appConfig.sections.toTypedArray())
        bundle.putString(MenuFragment.MENU_ARGUMENT_BASE_URL, baseUrl)
        bundle.putString(MenuFragment.MENU_ARGUMENT_USER_ACCOUNT_TYPE, userAccountType)
        bundle.putString(MenuFragment.MENU_ARGUMENT_AUTH_TOKEN_TYPE, userAccountAuthTokenType)
    }

    companion object {
        /**
         * The id FeatureFragmentFactory reserves for the menu.
         */
        private const val MENU_FEATURE_ID = "menu"
        private const val FEATURE_TYPE_WEB = "web"
    }
}
