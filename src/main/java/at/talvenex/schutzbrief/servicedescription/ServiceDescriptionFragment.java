/*
 * Shows one service description, identified by a string stored in the fragment arguments. When its
 * Mortar scope is created, the fragment resolves the matching ServiceCategory and takes the
 * ServiceDescriptionViewPresenter from the scope's PresenterCache, creating and caching one if
 * none is there. The presenter then feeds the toolbar title and the analytics calls. While
 * resumed, the fragment is registered on the application Otto bus, so in-app link clicks posted as
 * InAppLinkClickedEvent are tracked together with the category name and the presenter title.
 */
package at.talvenex.schutzbrief.servicedescription;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.backend.schutzbrief.models.ServiceCategory;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.schutzbrief.R;
import at.talvenex.schutzbrief.servicedescription.view.ServiceDescriptionView;
import at.talvenex.schutzbrief.servicedescription.view.ServiceDescriptionViewPresenter;

import com.squareup.otto.Subscribe;

import mortar.MortarScope;

public class ServiceDescriptionFragment extends GenericLayoutFragment {
    public static final String sServiceDescriptionFragmentTag = "sServiceDescriptionFragmentTag";

    /**
     * Arguments key for the model identifier, read back in onMortarScopeCreated.
     */
    private static final String ARG_KEY__MODEL_IDENTIFIER__STRING = "ARG_KEY__MODEL_IDENTIFIER__STRING";
    private ServiceDescriptionViewPresenter mPresenter;
    private ServiceDescriptionView vView;

    private final AssistanceAnalyticsHelper mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);

    /**
     * The identifier travels in the arguments bundle, so a fragment recreated by the framework
     * through the empty constructor can still read it.
     */
    public static ServiceDescriptionFragment newInstance(final String pModelIdentifier) {
        final ServiceDescriptionFragment newFragment = new ServiceDescriptionFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY__MODEL_IDENTIFIER__STRING, pModelIdentifier);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private ServiceCategory mServiceCategory;

    public ServiceDescriptionFragment() {
        // Required empty public constructor for Fragment
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showToolBarTitle(view);
        setupBackButtonInToolBar(view);
    }

    /**
     * The view must contain the services_overview__tool_bar toolbar; the title is null while no
     * presenter exists.
     */
    private void showToolBarTitle(final View pView){
        if (pView == null) {
            return;
        }
        final Toolbar toolbar = pView.findViewById(R.id.services_overview__tool_bar);

        toolbar.setTitle(getTitle(pView.getContext().getResources()));
    }

    private void setupBackButtonInToolBar(final View pView){
        if (pView == null) {
            return;
        }
        final Toolbar toolbar = (Toolbar) pView.findViewById(R.id.services_overview__tool_bar);
        toolbar.setNavigationIcon(R.drawable.schutzbrief__icon_back);
        toolbar.setNavigationContentDescription(getString(R.string.schutzbrief__toolbar_back_button_description));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View pView) {
                // getActivity is null once the fragment is detached, and the click is then
                // ignored.
                if (getActivity() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        // Created once and reused, so repeated calls return the same view built on the scope
        // context.
        if (vView == null) {
            vView = new ServiceDescriptionView(getScopeContext());
        }
        return vView;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        // Tracking
        mAnalyticsHelper.trackServiceDescriptionScreen(mServiceCategory.getName(), mPresenter.getTitle());

        // Accessibility
        if (mPresenter != null) {
            mPresenter.focusInitialView();
        }
    }

    @Override
    protected int getLayoutId() {
        // No layout resource id is supplied; the content comes from getContentView.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so link-click events posted while paused
        // are not delivered here.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder pBuilder) {
        return pBuilder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope pScope) {
        String modelIdentifier = null;
        if (getArguments() != null) {
            modelIdentifier = getArguments().getString(ARG_KEY__MODEL_IDENTIFIER__STRING);
        }
        // A missing arguments bundle leaves the identifier null, and that null is still passed to
        // the engine and the presenter.
        mServiceCategory = ServicesEngine.getInstance().getServiceCategoryFromServiceDescription(modelIdentifier);

        final PresenterCache presenterCache = pScope.getService(PresenterCache.class.getName());
        // The cache is keyed by class name, so one presenter instance is shared per scope; when it
        // already exists, it is pointed at this fragment's identifier instead of being rebuilt.
        mPresenter = (ServiceDescriptionViewPresenter) presenterCache.getPresenter(ServiceDescriptionViewPresenter.class.getName());
        if (mPresenter == null) {
            mPresenter = new ServiceDescriptionViewPresenter(modelIdentifier);
            presenterCache.setPresenter(ServiceDescriptionViewPresenter.class.getName(), mPresenter);
        } else {
            mPresenter.setModelIdentifier(modelIdentifier);
        }
    }

    @Override
    public String getTitle(final Resources pResources) {
        return mPresenter == null ? null : mPresenter.getTitle();
    }

    /**
     * Lets a navigation controller create this screen: the key is ignored and each call yields a
     * new fragment for the stored identifier.
     */
    public static class ServiceDescriptionNavigationControllerDelegate implements NavigationControllerDelegate {
        private final String mModelIdentifier;

        public ServiceDescriptionNavigationControllerDelegate(final String pModelIdentifier) {
            mModelIdentifier = pModelIdentifier;
        }

        @Override
        public Fragment createNewFragment(final String pKey) {
            return ServiceDescriptionFragment.newInstance(mModelIdentifier);
        }

        @Override
        public void onPrepareFragment(final String pKey, final Fragment pFragment) {
            // do nothing
        }
    }

    /**
     * Otto calls this for each InAppLinkClickedEvent posted on the application bus while the
     * fragment is registered, and it tracks the link url with the category name and the presenter
     * title.
     */
    @Subscribe
    public void onInAppClickedEvent(final InAppLinkClickedEvent pEvent) {
        final String url = pEvent.mUrl;
        mAnalyticsHelper.trackServiceDescriptionInAppLinkClicked(mServiceCategory.getName(), mPresenter.getTitle(), url);
    }

    public static class InAppLinkClickedEvent {
        String mUrl;
        public InAppLinkClickedEvent(final String pUrl) {
            mUrl = pUrl;
        }
    }
}
