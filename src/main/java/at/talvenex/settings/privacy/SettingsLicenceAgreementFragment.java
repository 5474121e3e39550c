/*
 * Hosts the privacy screen. It supplies its layout id and a title taken from resources. When the
 * Mortar scope is created, it makes sure a SettingsLicenceAgreementViewPresenter is in the scope's
 * PresenterCache, so the view can find one there. SettingsPrivacyNavigationControllerDelegate lets
 * the navigation controller build new instances, and each time the page becomes visible it reports
 * a page view to the settings analytics helper.
 */
package at.talvenex.settings.privacy;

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

/**
 * This fragment shows the licence agreement and privacy information entries of the settings.
 */
public class SettingsLicenceAgreementFragment extends GenericLayoutFragment {

    /**
     * Factory method for creating new instances of {@link SettingsLicenceAgreementFragment}s.
     *
     * @return A new instance of fragment SettingsLicenceAgreementFragment.
     */
    public static SettingsLicenceAgreementFragment newInstance() {
        SettingsLicenceAgreementFragment fragment = new SettingsLicenceAgreementFragment();
        return fragment;
    }

    /**
     * Ignores the identifier and returns a new fragment on every call; onPrepareFragment leaves
     * the fragment as it is.
     */
    public static class SettingsPrivacyNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String identifier) {
            return newInstance();
        }

        @Override
        public void onPrepareFragment(String identifier, Fragment fragment) {
        }
    }

    public static class AnalyticsSwitchChangedFromSettingsEvent {
    }

    // Analytics
    private SettingsAnalyticsHelper mAnalyticsHelper;

    /**
     * Looks up the analytics helper once per instance; the cast needs AnalyticsManager to return a
     * SettingsAnalyticsHelper for that class key, otherwise construction throws
     * ClassCastException.
     */
    public SettingsLicenceAgreementFragment() {
        // Required empty public constructor
        mAnalyticsHelper = (SettingsAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SettingsAnalyticsHelperImpl.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings__privacy_fragment_layout;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {
        // Initialize the presenter if necessary
        PresenterCache presenterCache = mortarScope.getService(PresenterCache.class.getName());
        // Creates a presenter only when the cache has none under this key, so a presenter already
        // cached in this scope is reused rather than replaced.
        SettingsLicenceAgreementViewPresenter presenter = presenterCache.getPresenter(SettingsLicenceAgreementViewPresenter.class.getName());
        if (presenter == null) {
            presenterCache.setPresenter(SettingsLicenceAgreementViewPresenter.class.getName(), new SettingsLicenceAgreementViewPresenter());
        }
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.menu_entry_licence_agreement);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Log the event
        mAnalyticsHelper.trackPageOptionenDatenschutz();
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return null;
    }
}
