/*
 * Builds a navigation router for the feature page that the tagged ViewPagerFragment currently
 * shows, from that page's root view id and child fragment manager. Each call repeats the lookup,
 * so the result follows the visible page at call time. It is null when no pager or page is found
 * or the root view is not a ViewGroup.
 */
package at.talvenex.fusion.internal.view.tabbar.featurenavigation

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import at.talvenex.fusion.internal.view.tabbar.viewpager.ViewPagerFragment
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.fusion.navigation.router.FusionRouter

internal class FeatureNavigationRouterFactory(
    private val fragmentManager: FragmentManager
) : FeatureNavigationRouterCreator {

    override fun createRouter(): FusionRouter? {
        val fusionNavHostContainer = featureFragmentContainer() ?: return null
        val featureFragmentManager = featureFragmentManager() ?: return null
        return FusionNavigationRouter(fusionNavHostContainer.id, featureFragmentManager)
    }

    override fun featureFragmentContainer(): ViewGroup? {
        return currentVisibleFeatureFragmentInViewPager()?.view as? ViewGroup
    }

    override fun featureFragmentManager(): FragmentManager? {
        return currentVisibleFeatureFragmentInViewPager()?.childFragmentManager
    }

    private fun currentVisibleFeatureFragmentInViewPager(): Fragment? {
        // Searches only the fragment manager given to the constructor.
        val viewPagerFragment = fragmentManager.findFragmentByTag(ViewPagerFragment.VIEW_PAGER_FRAGMENT_TAG) as? ViewPagerFragment
        return viewPagerFragment?.currentVisibleFragment()
    }

}
