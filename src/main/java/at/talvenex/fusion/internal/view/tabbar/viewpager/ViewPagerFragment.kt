/*
 * Hosts a ViewPager2 of feature pages whose adapter is built from a FusionViewModel made from the
 * fragment arguments and from services the host activity exposes. The pager is set up in
 * onViewCreated, and until then, or when that setup fails, the public methods return null or
 * false. Pages change only through setCurrentPage, which also moves keyboard focus from the old
 * page to the new one. Other code finds this fragment by VIEW_PAGER_FRAGMENT_TAG and asks it for
 * the visible page.
 */
package at.talvenex.fusion.internal.view.tabbar.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.R
import at.talvenex.fusion.configuration.service.entity.AppConfig
import at.talvenex.fusion.internal.view.FusionViewModel
import at.talvenex.fusion.internal.view.tabbar.TabBarAdapter

internal class ViewPagerFragment : Fragment() {

    /**
     * Null until onViewCreated builds it, and focus handling and currentVisibleFragment quietly do
     * nothing while it is null.
     */
    private var viewPagerAdapter: TabBarAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fusion_view_pager_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or services leave the pager without an adapter instead of failing.
        val fusionViewModel = fusionViewModel() ?: return
        viewPagerAdapter = TabBarAdapter(fusionViewModel, this)
        viewPager()?.let {
            // Swiping is disabled, so setCurrentPage is the only way pages change.
            it.isUserInputEnabled = false
            it.adapter = viewPagerAdapter
            // A limit equal to the page count keeps every page created, so fragments of pages not
            // on screen stay available.
            it.offscreenPageLimit = viewPagerAdapter?.itemCount ?: 0
        }
    }

    private fun viewPager(): ViewPager2? {
        return view?.findViewById(R.id.fusion_view_pager)
    }

    private fun fusionViewModel(): FusionViewModel? {
        // AppConfig, the feature creator and the resource provider are required, while the base
        // URL, account type and token type are passed as null when absent.
        return arguments?.let { bundle ->
            val appConfig = BundleCompat.getParcelable(
                bundle,
                VIEW_PAGER_ARGUMENT_APP_CONFIG,
                AppConfig::class.java
            ) ?: return null
            val baseUrl = arguments?.getString(VIEW_PAGER_ARGUMENT_BASE_URL)
            val userAccountType: String? = arguments?.getString(VIEW_PAGER_ARGUMENT_USER_ACCOUNT_TYPE)
            val authTokenType: String? = arguments?.getString(VIEW_PAGER_ARGUMENT_AUTH_TOKEN_TYPE)
            val featureFragmentCreator = featureFragmentCreator() ?: return null
            val featureResourceProvider = featureResourceProvider() ?: return null

            FusionViewModel(
                appConfig,
                baseUrl,
                userAccountType,
                authTokenType,
                featureFragmentCreator,
                featureResourceProvider
            )
        }
    }

    private fun featureFragmentCreator(): FeatureFragmentCreator? {
        // Expects the host activity to return the service from getSystemService under this class's
        // full name, and anything else gives null.
        return activity?.getSystemService(FeatureFragmentCreator::class.java.name) as? FeatureFragmentCreator
    }

    private fun featureResourceProvider(): FeatureResourceProvider? {
        return activity?.getSystemService(FeatureResourceProvider::class.java.name) as? FeatureResourceProvider
    }

    fun setCurrentPage(page: Int, smoothScroll: Boolean): Boolean {
        viewPager()?.let { viewPager ->
            val previousPage = viewPager.currentItem
            viewPager.setCurrentItem(page, smoothScroll)
            // Both posts run after the switch in the order posted, so the old page is cleared
            // first, and selecting the page already shown still ends with it focused.
            clearFocusForThePage(viewPager, previousPage)
            setupKeyboardFocusForAccessibility(viewPager, page)

            return true
        }

        // False when there is no view or pager to switch.
        return false
    }

    private fun setupKeyboardFocusForAccessibility(
        viewPager: ViewPager2,
        selectedPageIndex: Int
    ) {
        viewPager.post {
            viewPagerAdapter?.getFragment(selectedPageIndex)?.view?.requestFocus()
        }
    }

    private fun clearFocusForThePage(
        viewPager: ViewPager2,
        previousPage: Int
    ) {
        viewPager.post {
            viewPagerAdapter?.getFragment(previousPage)?.view?.clearFocus()
        }
    }

    fun currentVisibleFragment(): Fragment? {
        return viewPager()?.let { viewPager ->
            val currentPageIndex = viewPager.currentItem
            viewPagerAdapter?.getFragment(currentPageIndex)
        }
    }

    fun currentPageIndex(): Int? {
        return viewPager()?.currentItem
    }

    companion object {
        const val VIEW_PAGER_FRAGMENT_TAG = "VIEW_PAGER_FRAGMENT_TAG"
        const val VIEW_PAGER_ARGUMENT_APP_CONFIG = "VIEW_PAGER_ARGUMENT_APP_CONFIG"
        const val VIEW_PAGER_ARGUMENT_BASE_URL = "VIEW_PAGER_ARGUMENT_BASE_URL"
        const val VIEW_PAGER_ARGUMENT_USER_ACCOUNT_TYPE = "VIEW_PAGER_ARGUMENT_USER_ACCOUNT_TYPE"
        const val VIEW_PAGER_ARGUMENT_AUTH_TOKEN_TYPE = "VIEW_PAGER_ARGUMENT_AUTH_TOKEN_TYPE"
    }
}
