/*
 * Mortar presenter behind SettingsLicenceAgreementView that turns a detail identifier into a
 * navigation step. It builds a ContentFragmentInfoImpl whose delegate creates a WebViewFragement
 * for an HTML asset. It then hands that to the injected SharedNavigationController with a
 * slide-in-from-right animation. Injection happens in onEnterScope, so showDetailInfo works only
 * after the presenter has entered a scope; the analytics helper is fetched in onLoad.
 */
package at.talvenex.settings.privacy;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsHelper;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.R;
import at.talvenex.settings.SettingsComponentBuilder;

import com.zalroto.common.log.Log;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class SettingsLicenceAgreementViewPresenter extends ViewPresenter<SettingsLicenceAgreementView> {

    @Inject
    SharedNavigationController mNavigationController;
    private AnalyticsHelper mAnalyticsHelper;

    /**
     * The view sends these identifiers on click, and the same value becomes the identifier of the
     * page that gets pushed.
     */
    public final static String sPrivacyLocationInfoIdentifier = "sPrivacyLocationInfoIdentifier";
    public final static String sPrivacyDataUsageInfoIdentifier = "sPrivacyDataUsageInfoIdentifier";
    public final static String sPrivacyMapsInfoIdentifier = "sPrivacyMapsInfoIdentifier";

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Fills mNavigationController through the members injector; without this step
        // showHtmlSettings would throw NullPointerException on the null controller.
        SettingsComponentBuilder.getComponent().inject(this);

        Log.v(this, "onEnterScope");

    }

    @Override
    protected void onExitScope() {
        super.onExitScope();

        Log.v(this, "onExitScope");
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper();

        Log.v(this, "onLoad");
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);

        Log.v(this, "onSave");
    }

    /**
     * Calls equals on the argument, so a null identifier throws NullPointerException; an unknown
     * identifier does nothing.
     */
    public void showDetailInfo(String identifier) {
        if (identifier.equals(sPrivacyLocationInfoIdentifier)) {
            // Show Location Privacy Infos
            showHtmlSettings(sPrivacyLocationInfoIdentifier, R.string.settings__privacy_location_title, "html/location_privacy.html", true);
        } else if (identifier.equals(sPrivacyDataUsageInfoIdentifier)) {
            // Show Datausage Privacy Infos
            showHtmlSettings(sPrivacyDataUsageInfoIdentifier, R.string.settings__privacy_datausage_title, "html/data_stored_privacy.html", true);
        } else if (identifier.equals(sPrivacyMapsInfoIdentifier)) {
            // Show Map Privacy Infos
            showHtmlSettings(sPrivacyMapsInfoIdentifier, R.string.settings__privacy_maps_title, "html/maps_privacy.html", true);
        }
    }

    /**
     * title, file and isAsset are final so the anonymous delegate can capture them. Each call
     * builds a new delegate, and a WebViewFragement is created only when the navigation controller
     * calls createNewFragment.
     */
    private void showHtmlSettings(String identifier, final int title, final String file, final boolean isAsset) {

        NavigationControllerDelegate settingsManagerHtmlDelegate = new NavigationControllerDelegate() {

            @Override
            public Fragment createNewFragment(String contentFragmentInfoIdentifier) {
                // The identifier argument is ignored; each call returns a new fragment for the
                // captured title and file.
                return WebViewFragement.newInstance(title, file, isAsset, false);
            }

            @Override
            public void onPrepareFragment(String contentFragmentInfoIdentifier, Fragment fragment) {
            }
        };
        ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(identifier, settingsManagerHtmlDelegate, true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        mNavigationController.setContentFragment(contentFragmentInfo);
    }
}
