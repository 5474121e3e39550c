/*
 * Hosts the Google Analytics privacy screen inside the shared layout-fragment framework. On Mortar
 * scope creation it puts one SettingsGoogleAnalyticViewPresenter into the scope's PresenterCache,
 * where the inflated view later looks it up. Each time the fragment becomes visible it tracks the
 * privacy page. Nested types supply a bus event for the analytics switch and a navigation delegate
 * that creates this fragment.
 */
package at.talvenex.settings.googleanalytics;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.settings.R;
import at.talvenex.settings.analytics.SettingsAnalyticsHelper;
import at.talvenex.settings.analytics.SettingsAnalyticsHelperImpl;

import mortar.MortarScope;

public class SettingsGoogleAnalyticFragment extends GenericLayoutFragment {


    private SettingsAnalyticsHelper mAnalyticsHelper;

    public SettingsGoogleAnalyticFragment() {
        // Looks up the helper registered under the implementation class and casts it to the
        // settings interface, so getting a differently typed helper would fail here.
        mAnalyticsHelper = (SettingsAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SettingsAnalyticsHelperImpl.class);
    }

    public static SettingsGoogleAnalyticFragment newInstance() {
        return new SettingsGoogleAnalyticFragment();
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder pBuilder) {
        // Adds no services to the scope builder.
        return null;
    }

    @Override
    protected View getContentView() {
        // Returns null; the content comes from getLayoutId.
        return null;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope pScope) {
        // Reuses a cached presenter if the scope already holds one, so a rebuilt view keeps the
        // same presenter instead of getting a new one.
        PresenterCache presenterCache = pScope.getService(PresenterCache.class.getName());
        SettingsGoogleAnalyticViewPresenter viewPresenter = (SettingsGoogleAnalyticViewPresenter) presenterCache.getPresenter(SettingsGoogleAnalyticViewPresenter.class.getName());
        if (viewPresenter == null) {
            viewPresenter = new SettingsGoogleAnalyticViewPresenter();
            presenterCache.setPresenter(SettingsGoogleAnalyticViewPresenter.class.getName(), viewPresenter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings__google_analytic_fragment_layout;
    }

    @Override
    public String getTitle(Resources pResources) {
        return pResources.getString(R.string.menu_entry_google_analytic);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Counts every return to visibility as a new screen view.
        mAnalyticsHelper.trackPageOptionenDatenschutz();
    }

    /**
     * Field-less marker posted on the application bus whenever the opt-out switch changes.
     */
    public static class AnalyticsSwitchChangedFromSettingsEvent {

    }


    public static class SettingsPrivacyNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String pObjectId) {
            // Ignores pObjectId; every call yields a fresh fragment.
            return SettingsGoogleAnalyticFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String pObjectId, Fragment pFragmentInPrepare) {
        }
    }
}
