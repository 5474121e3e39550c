/*
 * Mortar presenter for the assistance root screen: it builds an AssistanceRootModel from one flag
 * saying whether the call causes section shows, pushes it to the attached view, and turns the
 * view's clicks into content fragment changes on the shared navigation controller. Dependencies
 * are injected and the application bus is registered when the presenter enters its scope; the bus
 * is unregistered when it exits. On load it pushes the model, refreshes call causes through
 * AssistanceEngine when that section is shown, and gives the view the focus navigator.
 */
package at.talvenex.subappassistance.root.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.root.model.AssistanceRootModel;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.NetworkReachabilityMonitor;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.schutzbrief.servicesoverview.ServicesOverviewFragment;
import at.talvenex.subappassistance.AssistanceSubApp;
import at.talvenex.subappassistance.R;
import at.talvenex.subappassistance.request.RequestAssistanceFragment;
import at.talvenex.subappassistance.root.telemedicine.TelemedicineFragmentWrapper;
import at.talvenex.subappemergencynumbers.EmergencyNumberFragment;
import at.talvenex.subappwordbook.WordbookCategoryFragment;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class AssistanceRootFragmentViewPresenter extends ViewPresenter<AssistanceRootFragmentView> {

    /**
     * These two identifiers are compared with literal strings that the view passes to
     * onSectionItemClick, so renaming either side breaks routing.
     */
    private static final String sToolsAndServicesSectionIdentifier = "sToolsAndServicesSectionIdentifier";
    private static final String sServiceCategorySectionIdentifier = "sServiceCategorySectionIdentifier";
    /**
     * The remaining tags name the content fragments this presenter can open through the navigation
     * controller.
     */
    private static final String sAssistanceCallCallbackFragment = "sAssistanceCallCallbackFragment";
    private static final String sRequestAssistanceFragment = "sRequestAssistanceFragmentTag";
    private static final String TAG_ROOT_TELEMEDICINE_FRAGMENT = "TELEMEDICINE_ROOT_FRAGMENT_TAG";
    private static final String sEmergencyNumberFragment = "sEmergencyNumberFragmentTag";
    private static final String sServicesOverviewFragment = "sServicesOverviewFragmentTag";
    private static final String sWordbookCategoryFragment =  "sWordbookCategoryFragment";
    private static final String sCostRefundFragmentTag = "sCostRefundFragmentTag";

    /**
     * Service category id that opens the telemedicine wrapper instead of the services overview.
     */
    private static final String sServicesOverviewTelemedicine = "002_telemedicine";

    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    Context mApplicationContext;
    @Inject
    AssistanceAccessibilityFocusNavigator assistanceAccessibilityFocusNavigator;

    private AssistanceAnalyticsHelper mAnalyticsHelper;

    private AssistanceRootModel mModel;
    /**
     * Starts false and changes only through shouldShowCallCausesSection; every model rebuild reads
     * it.
     */
    private boolean mShouldShowCallCausesSection;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        updateModel();
        // The model is built and pushed first so the screen shows at once; the call causes refresh
        // below triggers a second rebuild only when the engine reports changed content.
        updateViewAccordingToModel();

        if(mShouldShowCallCausesSection) {
            AssistanceEngine.getInstance().updateCallCauses(new ContentModifiedCallback() {
                @Override
                public void success(boolean contentWasModified) {
                    // Unchanged content leaves the shown model in place, and the empty failure
                    // handler leaves it unchanged as well.
                    if (contentWasModified) {
                        updateModel();
                        updateViewAccordingToModel();
                    }
                }

                @Override
                public void failure(Throwable t) {
                }
            });
        }

        if (getView() != null) {
            // Passes the injected navigator so the view's tab or down handling on the last row can
            // move focus out of the list.
            getView().setAssistanceAccessibilityFocusNavigator(assistanceAccessibilityFocusNavigator);
        }
    }

    public void focusInitialView() {
        if (getView() != null) {
            getView().focusInitialView();
        }
    }

    private void updateViewAccordingToModel() {
        if (getView() != null) {
            // setModel rebuilds the whole list, so every push resets the adapter and requests
            // initial focus again.
            getView().setModel(mModel);
        }
    }

    private void updateModel() {
        // A new model is built on every call from the current flag rather than changing the old
        // one.
        mModel = new AssistanceRootModel(this.mShouldShowCallCausesSection);
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Injection fills mNavigationController, mApplicationContext and the focus navigator,
        // which the click handlers and onLoad use.
        AssistanceSubApp.getComponent().inject(this);
        // The helper is looked up by its implementation class and cast to the interface;
        // onCallCausesItemClicked calls it on every click.
        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    @Override
    public void dropView(AssistanceRootFragmentView view) {
        super.dropView(view);
    }

    @Override
    protected void onExitScope() {
        BusProvider.sApplicationBus.unregister(this);
        super.onExitScope();
    }

    public void onSectionItemClick(String sectionIdentifier, String elementId) {
        // Null arguments, and any identifier and id pair not matched below, do nothing.
        if (sectionIdentifier == null || elementId == null) {
            return;
        }

         // Example routes: category id 002_telemedicine opens the telemedicine wrapper, and any
         // other category id opens the services overview for that id. Tools ids 1, 2 and 3 open
         // emergency numbers, the wordbook and the cost refund page.
         if(sectionIdentifier.equals(sServiceCategorySectionIdentifier)){
            if (elementId.equals(sServicesOverviewTelemedicine)) {
                navigateToTelemedicine();
            } else {
                mNavigationController.setContentFragment(new ContentFragmentInfoImpl(sServicesOverviewFragment, new ServicesOverviewFragment.ServicesOverviewNavigationControllerDelegate(elementId), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
            }
        } else if (sectionIdentifier.equals(sToolsAndServicesSectionIdentifier) && elementId.equals("1")) { // Notruftelefonnummern ist id = 1
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(sEmergencyNumberFragment, new EmergencyNumberFragment.EmergencyNumberFragmentNavigationControllerDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        } else if (sectionIdentifier.equals(sToolsAndServicesSectionIdentifier) && elementId.equals("2")) { // Lexikon des reisens ist id = 2
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(sWordbookCategoryFragment, new WordbookCategoryFragment.WordbookCategoryNavigationControllerDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        } else if (sectionIdentifier.equals(sToolsAndServicesSectionIdentifier) && elementId.equals("3")) { // Kostenersatz ist 3
            // The cost refund page has no fragment class of its own. An inline delegate creates a
            // WebViewFragement with the URL read when the fragment is created, and it needs no
            // preparation step.
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(sCostRefundFragmentTag, new NavigationControllerDelegate() {
                @Override
                public Fragment createNewFragment(String tag) {
                    String url = URLs.getInstance().getCostRefundURL();
                    return WebViewFragement.newInstance(R.string.assistance_cost_refund_web_view_title, url, false, false);
                }

                @Override
                public void onPrepareFragment(String tag, Fragment createdFragment) { }
            }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        }
    }

    private void navigateToTelemedicine() {
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(TAG_ROOT_TELEMEDICINE_FRAGMENT, new TelemedicineFragmentWrapper.TelemedicineFragmentWrapperNavigationDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    public void onCallCausesItemClicked(Integer callCauseId, String callMethod, String title) {
        // A null or "call" method, or no network, leads to the contact screen in call-only mode
        // with a slide-up animation. Any other method while online opens the request form for that
        // call cause id.
        if (callMethod == null || "call".equals(callMethod) || !NetworkReachabilityMonitor.isOnline(mApplicationContext)) {
            //if offline or call expected, always call
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(sAssistanceCallCallbackFragment, new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(ContactTalvenexFragment.CALL_ONLY, "RoadsideAssistance"), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp));
        } else {
            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(sRequestAssistanceFragment, new RequestAssistanceFragment.RequestAssistanceNavigationControllerDelegate(callCauseId), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
        }

        // Tracked in both branches, using the cause title.
        mAnalyticsHelper.trackAssistanceRootCallCauseClick(title);
    }

    public void shouldShowCallCausesSection(boolean isOnline) {
        // Only rebuilds and pushes the model; the call causes refresh from the engine runs only in
        // onLoad.
        mShouldShowCallCausesSection = isOnline;

        updateModel();
        updateViewAccordingToModel();
    }
}
