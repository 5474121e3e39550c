/*
 * Shows the screen for adding information to one assistance call request, identified by an int
 * passed in through the fragment arguments. The view is built in code rather than from a layout
 * resource. Its presenter is kept in the Mortar scope's PresenterCache, so an existing presenter
 * is reused instead of rebuilt. onViewCreated fills the toolbar with the title and a back arrow
 * that forwards to the activity's back dispatcher. The nested delegate lets a navigation
 * controller create the fragment for a given request id.
 */
package at.talvenex.subappassistance.request;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.subappassistance.R;
import at.talvenex.subappassistance.request.view.AssistanceAdditionalInfoView;
import at.talvenex.subappassistance.request.view.AssistanceAdditionalInfoViewPresenter;

import mortar.MortarScope;

public class AssistanceAdditionalInfoFragment extends GenericLayoutFragment {

    public static final String sAssistanceAdditionalInfoFragment = "sAssistanceAdditionalInfoFragment";
    private static final String ARGS_BUNDLE__CALL_REQUEST_ID_INT = "ARGS_BUNDLE__CALL_REQUEST_ID_INT";
    private final AssistanceAnalyticsHelper mAnalyticsHelper;
    private AssistanceAdditionalInfoView vFragmentView;

    public AssistanceAdditionalInfoFragment() {
        super();
        // The helper registered for AssistanceAnalyticsHelperImpl is cast to the interface type,
        // so a registered helper that does not implement it fails here with a ClassCastException.
        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
    }

    /**
     * The request id is stored only here, and onMortarScopeCreated reads it back from the
     * arguments, so instances must come from this method rather than from the bare constructor.
     */
    public static AssistanceAdditionalInfoFragment newInstance(int callRequestIdentifier) {
        AssistanceAdditionalInfoFragment assistanceAdditionalInfoFragment = new AssistanceAdditionalInfoFragment();

        Bundle args = new Bundle();
        args.putInt(ARGS_BUNDLE__CALL_REQUEST_ID_INT, callRequestIdentifier);
        assistanceAdditionalInfoFragment.setArguments(args);

        return assistanceAdditionalInfoFragment;
    }

    @Override
    protected int getLayoutId() {
        // no layout resource; the content comes from getContentView()
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showToolBarTitle(view);

        setupBackButtonInToolBar(view);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        // Each call to onBecameVisible records the screen once, so showing the screen again tracks
        // it again.
        mAnalyticsHelper.trackAdditionalInformationScreen();
    }

    private void showToolBarTitle(View containerView) {
        if (containerView == null) {
            return;
        }

        Toolbar toolbar = containerView.findViewById(R.id.assistance_additional_info__tool_bar);
        toolbar.setTitle(getTitle(containerView.getContext().getResources()));
    }

    private void setupBackButtonInToolBar(View containerView) {
        if (containerView == null) {
            return;
        }

        Toolbar toolbar = containerView.findViewById(R.id.assistance_additional_info__tool_bar);
        toolbar.setNavigationIcon(R.drawable.assistance_icon_back);
        toolbar.setNavigationContentDescription(getString(R.string.assistance__toolbar_back_button_description));
        // The arrow goes through the activity's OnBackPressedDispatcher, so registered back
        // callbacks run just as they do for the system back key. Once the fragment is detached and
        // getActivity() is null, a tap does nothing.
        toolbar.setNavigationOnClickListener((v) -> {
            if (getActivity() != null) {
                //noinspection ConstantConditions
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    protected View getContentView() {
        // The view is created lazily once and cached, so repeated calls return the same instance.
        if (vFragmentView == null) {
            vFragmentView = new AssistanceAdditionalInfoView(getScopeContext());
        }
        return vFragmentView;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // no additional services for this fragment
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope currentScope) {
        PresenterCache presenterCache = currentScope.getService(PresenterCache.class.getName());

        AssistanceAdditionalInfoViewPresenter presenter = presenterCache.getPresenter(AssistanceAdditionalInfoViewPresenter.class.getName());
        // A cached presenter is kept as is, with its original request id. Only when the cache has
        // none is one built from the arguments and stored under the presenter class name.
        if (presenter == null) {
            // getArguments() is non-null only for instances created by newInstance.
            int callRequestIdentifier = getArguments().getInt(ARGS_BUNDLE__CALL_REQUEST_ID_INT);
            presenter = new AssistanceAdditionalInfoViewPresenter(callRequestIdentifier);
            presenterCache.setPresenter(AssistanceAdditionalInfoViewPresenter.class.getName(), presenter);
        }
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.assistance__additional_information_fragment_title);
    }

    public static class AssistanceAdditionalInfoFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

        private int mCallRequestIdentifier;

        public AssistanceAdditionalInfoFragmentNavigationControllerDelegate(int callRequestIdentifier) {
            this.mCallRequestIdentifier = callRequestIdentifier;
        }

        @Override
        public Fragment createNewFragment(String tag) {
            // The tag is ignored; each call builds a fresh fragment for the id given to the
            // delegate's constructor.
            return AssistanceAdditionalInfoFragment.newInstance(mCallRequestIdentifier);
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {
            // no need for preparations in this fragment
        }
    }
}
