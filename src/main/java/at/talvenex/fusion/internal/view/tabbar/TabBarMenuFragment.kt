/*
 * Hosts a bottom tab bar above a content container whose pages are shown by a ViewPagerFragment.
 * Setup runs in onViewCreated: fragment arguments decide between an error view and the features,
 * and the features also need two services looked up through the host activity. When setup succeeds
 * it fills the view model, the deep link router and the router creator, and later calls for back
 * presses, tab taps, deep links and routers read these fields. If any setup step fails, those
 * fields stay null, so deep links return false and navigationRouter returns null.
 */
package at.talvenex.fusion.internal.view.tabbar

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.widget.FrameLayout

import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.R
import at.talvenex.fusion.configuration.service.entity.AppConfig
import at.talvenex.fusion.internal.deeplink.DeepLinkParser
import at.talvenex.fusion.internal.deeplink.DeepLinkParserImpl
import at.talvenex.fusion.internal.deeplink.DeepLinkValidator
import at.talvenex.fusion.internal.deeplink.DeepLinkValidatorImpl
import at.talvenex.fusion.internal.feature.DeepLinkHandlerProvider
import at.talvenex.fusion.internal.view.FusionErrorView
import at.talvenex.fusion.internal.view.FusionViewModel
import at.talvenex.fusion.internal.view.menu.isUserLoggedIn
import at.talvenex.fusion.internal.view.menu.navigateToLogin
import at.talvenex.fusion.internal.view.tabbar.deeplink.DeepLinkRouter
import at.talvenex.fusion.internal.view.tabbar.deeplink.DeepLinkRouterImpl
import at.talvenex.fusion.internal.view.tabbar.featurenavigation.FeatureNavigationRouterCreator
import at.talvenex.fusion.internal.view.tabbar.featurenavigation.FeatureNavigationRouterFactory
import at.talvenex.fusion.internal.view.tabbar.viewpager.ViewPagerFragment
import at.talvenex.fusion.navigation.router.FusionNavigationRouter
import at.talvenex.fusion.navigation.router.FusionRouter

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.lang.ref.WeakReference

/**
 * Its child fragment manager holds the ViewPagerFragment as the root fragment, and may also hold
 * fragments stacked above it.
 */
internal class TabBarMenuFragment :
    Fragment(),
    BackPressedListener,
    DeepLinkNavigator,
    NavigationRouterProvider
{
    // View
    private lateinit var rootContentContainer: FrameLayout

    // Initialised in onViewCreated before any early return, so onResume and the listeners can use
    // it even when an error is shown.
    private lateinit var bottomNavigationView: BottomNavigationView

    // ViewModel
    private var fusionViewModel: FusionViewModel? = null

    // Deep Linking Helper
    private var deepLinkRouter: DeepLinkRouter? = null

    // Feature Navigation Router Creator
    private var featureNavigationRouterCreator: FeatureNavigationRouterCreator? = null

    // Inflates the layout that provides both the content container and the bottom navigation view
    // looked up in onViewCreated.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fusion_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootContentContainer = view.findViewById(R.id.fusion_root_content_container)
        bottomNavigationView = view.findViewById(R.id.fusion_bottom_navigation_view)

        // Announce focus on the bottom navigation for accessibility services
        bottomNavigationView.post {
            // Posting defers the event until the view has been attached and laid out, so
            // accessibility services receive it for a view that is on screen.
            bottomNavigationView.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
        }

        // An error message in the arguments takes precedence: no AppConfig is read and no features
        // are set up.
        val error = arguments?.getString(TAB_BAR_ARGUMENT_ERROR_MESSAGE)
        if (error != null) {
            displayError(rootContentContainer, error)
        } else {
            val appConfig = arguments?.let {
                BundleCompat.getParcelable(it, TAB_BAR_ARGUMENT_APP_CONFIG, AppConfig::class.java)
            }
            val baseUrl = arguments?.getString(TAB_BAR_ARGUMENT_BASE_URL)
            // A missing or unreadable AppConfig also ends in an error view rather than an empty
            // tab bar.
            if (appConfig != null) {
                displayAppFeatures(view, appConfig, baseUrl)
            } else {
                displayError(
                    rootContentContainer,
                    view.context.getString(R.string.error_app_config_missing)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Gives keyboard and accessibility focus back to the tab bar each time the fragment
        // resumes.
        bottomNavigationView.requestFocus()
    }

    /**
     * Handles back pressed events:
     * - Pops the fragment back stack if there are any fragments in it.
     * - If the current selected feature menu item is the first tab, then the back press is not processed.
     * - Otherwise, selects the first tab and returns true, signaling that the back event has been consumed.
     */
    override fun onBackPressed(): Boolean {
        // Pops this fragment's own back stack
        if (childFragmentManager.backStackEntryCount > 0) {
            // Fragments stacked on this fragment's own child manager, above the pager, are popped
            // before anything inside the pager.
            childFragmentManager.popBackStack()
            return true
        } else {
            // Pops fragments stacked inside the currently visible page
            val currentVisibleFragment = viewPagerFragment()?.currentVisibleFragment()
            // The second level of the back order: one entry is popped from the back stack of the
            // visible page's fragment.
            if (currentVisibleFragment?.let { it.childFragmentManager.backStackEntryCount > 0 } == true) {
                currentVisibleFragment.childFragmentManager.popBackStack()
                return true
            }
        }

        // On the first page the back press is not consumed
        if (viewPagerFragment()?.currentPageIndex() == 0) {
            // Returning false on page 0 leaves the back press to the caller;
            // shouldFinishActivityOnBackPressed gives the same answer in that state.
            return false
        }
        // Navigate to home tab in the next case
        val homeTabBarMenuItemId = fusionViewModel?.getTabItemId(0) ?: 0
        bottomNavigationView.setSelectedItemId(homeTabBarMenuItemId)

        return true
    }

    // The activity should only be finished when the back press comes from
    // the first page of the ViewPagerFragment inside this TabBarMenuFragment.
    override fun shouldFinishActivityOnBackPressed(): Boolean {
        // False also when no ViewPagerFragment exists, because null is not equal to 0.
        return viewPagerFragment()?.currentPageIndex() == 0
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * DEEPLINK HELPER
     * ---------------------------------------------------------------------------------------------
     */
    override fun getCurrentFragment(): Fragment? {
        // Returns the visible page's fragment, even when other fragments are stacked above the
        // pager on this fragment's child manager.
        return viewPagerFragment()?.currentVisibleFragment()
    }

    // Returns false when setup never built the router, for example when an error view is shown.
    override fun handleDeepLinkNavigation(uri: Uri): Boolean =
        deepLinkRouter?.navigateTo(uri) ?: false

    /**
     * ---------------------------------------------------------------------------------------------
     * FRAGMENT NAVIGATION ROUTER
     * ---------------------------------------------------------------------------------------------
     */
    override fun navigationRouter(): FusionRouter? {
        // Each call builds a new router from the creator bound to this fragment's child fragment
        // manager.
        return featureNavigationRouterCreator?.createRouter()
    }

    private fun displayAppFeatures(view: View, appConfig: AppConfig, baseUrl: String?) {
        // The host activity must expose the creator through getSystemService, using the class name
        // as the service key; otherwise setup stops with an error view.
        val featureFragmentCreator = activity?.getSystemService(FeatureFragmentCreator::class.java.name) as? FeatureFragmentCreator
        if (featureFragmentCreator == null) {
            displayError(
                rootContentContainer,
                view.context.getString(R.string.error_feature_fragment_creator_missing)
            )
            return
        }
        // The resource provider uses the same lookup, and setup stops in the same way if it is
        // absent.
        val featureResourceProvider = activity?.getSystemService(FeatureResourceProvider::class.java.name) as? FeatureResourceProvider
        if (featureResourceProvider == null) {
            displayError(
                rootContentContainer,
                view.context.getString(R.string.error_feature_resource_provider_missing)
            )
            return
        }

        fusionViewModel = FusionViewModel(
            appConfig,
            baseUrl,
            arguments?.getString(TAB_BAR_ARGUMENT_USER_ACCOUNT_TYPE),
            arguments?.getString(TAB_BAR_ARGUMENT_AUTH_TOKEN_TYPE),
            featureFragmentCreator,
            featureResourceProvider
        )

        // The tab bar, its listeners and the deep link router are only set up once the pager is in
        // place, because all of them find it by tag.
        if (displayViewPagerFragment()) {
            fusionViewModel?.let { fusionViewModel ->
                setupBottomNavigationView(fusionViewModel)
                setupItemSelectionListener()
                deepLinkRouter = createDeepLinkRouter(fusionViewModel, featureFragmentCreator)
            }
            featureNavigationRouterCreator = featureNavigationRouterCreator()
        } else {
            displayError(
                rootContentContainer,
                view.context.getString(R.string.error_unable_to_display_view_pager)
            )
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * HANDLE FEATURE FRAGMENTS
     * ---------------------------------------------------------------------------------------------
     */
    private fun displayViewPagerFragment(): Boolean {
        // The pager receives copies of this fragment's arguments, so it reads the same config, URL
        // and account values.
        val viewPagerFragment = ViewPagerFragment()
        viewPagerFragment.arguments = viewPagerFragmentArguments()
        // The tag must match the one in viewPagerFragment(); every later lookup of the pager
        // depends on it.
        return FusionNavigationRouter(rootContentContainer.id, childFragmentManager)
            .setRootFragment(viewPagerFragment, "VIEW_PAGER_FRAGMENT_TAG")
    }

    private fun viewPagerFragmentArguments(): Bundle =
        bundleOf(
            "VIEW_PAGER_ARGUMENT_APP_CONFIG" to arguments?.let {
                // AppConfig is read again from the arguments rather than passed in.
                BundleCompat.getParcelable(
                    it,
                    TAB_BAR_ARGUMENT_APP_CONFIG,
                    AppConfig::class.java
                )
            },
            "VIEW_PAGER_ARGUMENT_BASE_URL" to arguments?.getString(TAB_BAR_ARGUMENT_BASE_URL),
            "VIEW_PAGER_ARGUMENT_USER_ACCOUNT_TYPE" to arguments?.getString(TAB_BAR_ARGUMENT_USER_ACCOUNT_TYPE),
            "VIEW_PAGER_ARGUMENT_AUTH_TOKEN_TYPE" to arguments?.getString(TAB_BAR_ARGUMENT_AUTH_TOKEN_TYPE)
        )

    /**
     * ---------------------------------------------------------------------------------------------
     * HANDLE ERROR DISPLAY
     * ---------------------------------------------------------------------------------------------
     */
    private fun displayError(container: ViewGroup, message: String) {
        // The error view is built from the container's context, so it works without further setup.
        val errorView = FusionErrorView(container.context).apply { setMessage(message) }
        addViewToContainer(errorView, container)
    }

    private fun addViewToContainer(view: View, container: ViewGroup): ViewGroup {
        // Clearing the container first means the error view replaces anything already shown,
        // including the pager's view.
        container.removeAllViews()
        container.addView(view)
        return container
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * HANDLE FEATURE MENU SELECTION
     * ---------------------------------------------------------------------------------------------
     */
    private fun setupBottomNavigationView(viewModel: FusionViewModel): BottomNavigationView =
        bottomNavigationView.also { viewModel.getTabBarMenu(it) }

    // Both listeners are set only after the menu has been filled by the view model.
    private fun setupItemSelectionListener(): BottomNavigationView {
        // Updates the currently displayed fragment of ViewPagerFragment
        bottomNavigationView.setOnItemSelectedListener { item ->
            handleMenuItemSelection(item.order)
        }

        bottomNavigationView.setOnItemReselectedListener {
            handleMenuItemReselection()
        }
        return bottomNavigationView
    }

    // The item's order is used as the page index, so the menu order must match the pager's page
    // order. Returning false rejects the selection, which keeps the previous tab highlighted while
    // the login screen opens.
    private fun handleMenuItemSelection(position: Int): Boolean {
        return viewPagerFragment()?.let { viewPagerFragment ->
            val isLoggedInState = handleNotLoggedInStateForMenuItemSelection(position)
            if (!isLoggedInState) {
                viewPagerFragment.setCurrentPage(position, false)
            } else {
                false
            }
        } ?: false
    }

    // Returns true only when it has started the login flow. Example: tab 2 requires login and the
    // user is not logged in, so the login screen opens with the title of tabFeatures[2], or "" if
    // there is no such entry, and the result is true. If the activity, view model, account type or
    // token type is missing, the result is false and the tab opens without a login check.
    private fun handleNotLoggedInStateForMenuItemSelection(tabPosition: Int): Boolean {
        val activity = activity as? Activity ?: return false
        val viewModel = fusionViewModel ?: return false
        val userAccountType = viewModel.getUserAccountType() ?: return false
        val authTokenType = viewModel.getUserAccountAuthTokenType() ?: return false

        val isLoginRequired = viewModel.isLoginRequiredForTab(tabPosition)
        val isUserLoggedIn = isUserLoggedIn(
            activity,
            userAccountType
        )

        return if (isLoginRequired && !isUserLoggedIn) {
            val title = viewModel.tabFeatures.getOrNull(tabPosition)?.primaryTitle ?: ""
            navigateToLogin(
                activity,
                featureTitle = title,
                userAccountType = userAccountType,
                userAuthTokenType = authTokenType
            )
            true
        } else {
            false
        }
    }

    // Tapping the current tab again returns its page to its root fragment.
    private fun handleMenuItemReselection() {
        val stackCount =
            viewPagerFragment()?.currentVisibleFragment()?.childFragmentManager?.backStackEntryCount
                ?: 0
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack of the visible
        // page's child manager, not just one entry.
        if (stackCount > 0) {
            // Pop all fragments from the back stack of the current page
            viewPagerFragment()?.currentVisibleFragment()?.childFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun viewPagerFragment(): ViewPagerFragment? =
        childFragmentManager.findFragmentByTag("VIEW_PAGER_FRAGMENT_TAG") as? ViewPagerFragment

    /**
     * ---------------------------------------------------------------------------------------------
     * DEEPLINK HELPER
     * ---------------------------------------------------------------------------------------------
     */
    private fun createDeepLinkRouter(
        fusionViewModel: FusionViewModel,
        featureFragmentCreator: FeatureFragmentCreator
    ): DeepLinkRouter {
        // The handler provider is optional and may be passed as null; the host activity is held
        // weakly so the router does not keep it alive.
        val deepLinkHandlerProvider = activity?.getSystemService(DeepLinkHandlerProvider::class.java.name) as? DeepLinkHandlerProvider
        val weakActivity = WeakReference<Activity>(requireActivity())
        val urlSchema = arguments?.getString(TAB_BAR_ARGUMENT_BASE_URL)
        // Falls back to this app's package name when no account type argument was given, and the
        // auth token type falls back to "".
        val deepLinkActivityPackageName = arguments?.getString(TAB_BAR_ARGUMENT_USER_ACCOUNT_TYPE) ?: requireContext().packageName
        val deepLinkAuthTokenType = arguments?.getString(TAB_BAR_ARGUMENT_AUTH_TOKEN_TYPE) ?: ""
        val deepLinkValidator: DeepLinkValidator = DeepLinkValidatorImpl()
        val deepLinkParser: DeepLinkParser = DeepLinkParserImpl()
        // The deep link router gets its own creator instance, separate from the field set in
        // displayAppFeatures, but it is bound to the same child fragment manager.
        val deepLinkNavigationRouter = featureNavigationRouterCreator()
        return DeepLinkRouterImpl(
            weakActivity,
            urlSchema,
            deepLinkActivityPackageName,
            deepLinkAuthTokenType,
            bottomNavigationView,
            fusionViewModel,
            deepLinkValidator,
            deepLinkParser,
            featureFragmentCreator,
            deepLinkNavigationRouter,
            deepLinkHandlerProvider
        )
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * FEATURE NAVIGATION ROUTER
     * ---------------------------------------------------------------------------------------------
     */
    private fun featureNavigationRouterCreator(): FeatureNavigationRouterCreator =
        FeatureNavigationRouterFactory(childFragmentManager)

    /**
     * ---------------------------------------------------------------------------------------------
     * COMPANION OBJECT WITH TAB BAR MENU ARGUMENTS
     * ---------------------------------------------------------------------------------------------
     */
    companion object {
        // These keys are the contract for the arguments Bundle that callers must fill before this
        // fragment's view is created.
        const val TAB_BAR_ARGUMENT_APP_CONFIG = "TAB_BAR_ARGUMENT_APP_CONFIG"
        const val TAB_BAR_ARGUMENT_BASE_URL = "TAB_BAR_ARGUMENT_BASE_URL"
        const val TAB_BAR_ARGUMENT_USER_ACCOUNT_TYPE = "TAB_BAR_ARGUMENT_USER_ACCOUNT_TYPE"
        const val TAB_BAR_ARGUMENT_AUTH_TOKEN_TYPE = "TAB_BAR_ARGUMENT_AUTH_TOKEN_TYPE"
        // When this key is present, the other arguments are ignored and only the message is shown.
        const val TAB_BAR_ARGUMENT_ERROR_MESSAGE = "TAB_BAR_ARGUMENT_ERROR_MESSAGE"
    }
}
