/*
 * Shows a settings screen built from a fixed layout resource, with a toolbar whose back icon hands
 * the press to the activity's back dispatcher. When the Mortar scope is created, it makes sure the
 * scope's PresenterCache holds a SettingsGoogleAnalyticViewPresenter, keeping one that is already
 * there. Each time the fragment becomes visible, it reports a page view through the analytics
 * helper.
 */
package at.talvenex.android.settings

import android.content.res.Resources
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import at.talvenex.android.R
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.mortar.PresenterCache
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.settings.analytics.SettingsAnalyticsHelper
import at.talvenex.settings.analytics.SettingsAnalyticsHelperImpl
import at.talvenex.settings.googleanalytics.SettingsGoogleAnalyticViewPresenter

import mortar.MortarScope

class SettingsGoogleAnalyticFragment : GenericLayoutFragment() {
    /**
     * The helper is fetched from the AnalyticsManager singleton when the fragment is constructed;
     * the `as` cast throws if the returned helper is not a SettingsAnalyticsHelper.
     */
    private val mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(SettingsAnalyticsHelperImpl::class.java) as SettingsAnalyticsHelper

    /**
     * Cast event, that informs all observer, that the status of the analytics switch changes
     */
    class AnalyticsSwitchChangedFromSettingsEvent

    companion object {

        fun newInstance(): SettingsGoogleAnalyticFragment = SettingsGoogleAnalyticFragment()

    }

    /**
     * The delegate ignores the tag and returns a fresh fragment on every call, and it leaves
     * prepared fragments untouched.
     */
    class SettingsPrivacyNavigationControllerDelegate : NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
            // not needed for this use case
        }

        override fun createNewFragment(fragmentTag: String): Fragment {
            return SettingsGoogleAnalyticFragment.newInstance()
        }
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder? {
        // override, not needed for this use case
        return null
    }

    override fun getContentView(): View? {
        // override, not needed for this use case
        return null
    }

    /**
     * The presenter is keyed by its class name, and the null check means a presenter already in
     * the cache is kept, with its state, rather than replaced by a new one.
     */
    override fun onMortarScopeCreated(scope: MortarScope) {
        // The cache is looked up by the class name string, so this key must match the one the
        // cache was registered under.
        val presenterCache = scope.getService<PresenterCache>(PresenterCache::class.java.name)
        if (presenterCache.getPresenter<SettingsGoogleAnalyticViewPresenter?>(SettingsGoogleAnalyticViewPresenter::class.java.name) == null) {
            presenterCache.setPresenter(SettingsGoogleAnalyticViewPresenter::class.java.name, SettingsGoogleAnalyticViewPresenter())
        }
    }

    override fun getLayoutId(): Int {return R.layout.settings__google_analytic_fragment_layout}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.settings_webview_tool_bar)
        toolbar.setNavigationIcon(R.drawable.assistance_icon_back)
        toolbar.setNavigationContentDescription(R.string.toolbar_back_button_description)
        // Routing the click through OnBackPressedDispatcher lets any registered back callbacks
        // run; if the fragment is detached, activity is null and the click does nothing.
        toolbar.setNavigationOnClickListener {v -> activity?.onBackPressedDispatcher?.onBackPressed()}
        // This uses the same string resource as getTitle, so the toolbar and the reported title
        // always agree.
        toolbar.title = getString(R.string.menu_entry_google_analytic)
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // This runs on every visibility change, so a page view is tracked each time the screen
        // comes back into view, not once per creation.
        mAnalyticsHelper.trackPageOptionenDatenschutz()
    }

    /**
     * The title is read from the Resources passed in, so it does not depend on the fragment being
     * attached.
     */
    override fun getTitle(resources: Resources): String {
        return resources.getString(R.string.menu_entry_google_analytic)
    }

}
