/*
 * Presenter for the Google Analytics privacy view. It is injected with the navigation controller
 * when it enters its scope and fetches the analytics helper on load, then sets the switch from the
 * stored opt-out flag. Switch changes from the view are tracked, stored and announced on the
 * application bus, and taps on the info row open a web view of a bundled HTML page through the
 * navigation controller.
 */
package at.talvenex.settings.googleanalytics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsHelper;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.settings.R;
import at.talvenex.settings.SettingsComponentBuilder;

import com.zalroto.common.log.Log;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class SettingsGoogleAnalyticViewPresenter extends ViewPresenter<SettingsGoogleAnalyticView> {


    /**
     * Identifier shared by the view and presenter for the info row, also reused as the content key
     * of the opened page.
     */
    public static final String sPrivacyGAInfoIdentifier = "sPrivacyGAInfoIdentifier";
    private AnalyticsHelper mAnalyticsHelper;
    @Inject
    SharedNavigationController mNavigationController;

    public SettingsGoogleAnalyticViewPresenter() {
    }

    @Override
    protected void onEnterScope(MortarScope pScope) {
        super.onEnterScope(pScope);
        // Fills mNavigationController; showDetailInfo depends on this having run.
        SettingsComponentBuilder.getComponent().inject(this);
        Log.v(this, "onEnterScope");
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        Log.v(this, "onExitScope");
    }

    @Override
    protected void onLoad(Bundle pSavedInstanceState) {
        super.onLoad(pSavedInstanceState);
        // Set on each load, so setGoogleAnalyticsOptOut only works after a view has been taken.
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper();

        // onLoad follows takeView, so getView here is the attached view.
        updateViewWithCheckedState();
        Log.v(this, "onLoad");
    }

    @Override
    protected void onSave(Bundle pOutState) {
        super.onSave(pOutState);
        Log.v(this, "onSave");
    }

    public void showDetailInfo(String pIdentifier) {
        // Any other identifier is ignored.
        if (pIdentifier.equals(sPrivacyGAInfoIdentifier)) {
            showHtmlSettings(SettingsGoogleAnalyticViewPresenter.sPrivacyGAInfoIdentifier, R.string.settings__privacy_ga_title, "html/google_privacy.html", true);
        }
    }


    /**
     * pEnabled carries the opt-out value, so true means tracking is turned off. The switch is
     * tracked before the opt-out is stored, then the bus event notifies other listeners.
     */
    public void setGoogleAnalyticsOptOut(boolean pEnabled) {

        mAnalyticsHelper.trackGAOptOutSwitched(pEnabled, "Google Analytics");
        mAnalyticsHelper.setGAOptOut(pEnabled);
        BusProvider.sApplicationBus.post(new SettingsGoogleAnalyticFragment.AnalyticsSwitchChangedFromSettingsEvent());

    }

    private void updateViewWithCheckedState() {
        // Stored opt-out true leaves the switch unchecked.
        getView().setChecked(!mAnalyticsHelper.getGAOptOut());
    }


    private void showHtmlSettings(String pContent, final int pTitle, final String pPath, final boolean pFromAssets) {

        // Wraps a delegate that builds the web view fragment, sliding it in from the right when
        // the navigation controller shows it.
        final ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(pContent, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String pObjectId) {
                // pFromAssets true loads the HTML from the app's assets at pPath.
                return WebViewFragement.newInstance(pTitle, pPath, pFromAssets, false);
            }

            @Override
            public void onPrepareFragment(String pObjectId, Fragment pFragmentInPrepare) {
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

        mNavigationController.setContentFragment(contentFragmentInfo);
    }


}
