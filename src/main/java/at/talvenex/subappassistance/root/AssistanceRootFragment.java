/*
 * Shows the assistance root screen, with the breakdown-cause section switched on or off. The flag
 * is held in a field and mirrored into the fragment arguments. It is read back when the Mortar
 * scope is created, then handed to a new presenter that is stored in the scope's PresenterCache.
 * The back button appears only when the arguments ask for it. The navigation delegate sets the
 * back button as the inverse of the cause flag.
 */
package at.talvenex.subappassistance.root;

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
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappassistance.AssistanceSubApp;
import at.talvenex.subappassistance.R;
import at.talvenex.subappassistance.root.view.AssistanceRootFragmentView;
import at.talvenex.subappassistance.root.view.AssistanceRootFragmentViewPresenter;

import javax.inject.Inject;

import mortar.MortarScope;

/**
 * Assistance root screen: breakdown causes (when shown), service categories and tools. The
 * presenter is created with the Mortar scope and kept in the scope's PresenterCache, where
 * AssistanceRootFragmentView picks it up.
 */
public class AssistanceRootFragment extends GenericLayoutFragment {

    /**
     * Read only in setupToolBar. When missing, no back button is shown.
     */
    private static final String ARG_KEY__SHOW_BACK_BUTTON = "ARG_KEY__SHOW_BACK_BUTTON";
    /**
     * Read in onMortarScopeCreated. It overrides the field default when present.
     */
    private static final String ARG_KEY__SHOW_CALL_CAUSES = "ARG_KEY__SHOW_CALL_CAUSES";

    @Inject
    SharedNavigationController mNavigationController;

    private AssistanceRootFragmentViewPresenter mPresenter;
    private AssistanceRootFragmentView vAssistanceRootFragmentView;
    /**
     * Stays true until shouldShowCallCausesSection or the arguments say otherwise.
     */
    private boolean mShouldShowCallCausesSection = true;
    /**
     * Fetched once when the fragment instance is constructed.
     */
    private final AssistanceAnalyticsHelper mAnalyticsHelper =
            (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);

    /**
     * The framework re-creates fragments through a public no-argument constructor, so state must
     * come from the arguments.
     */
    public AssistanceRootFragment() {
        super();
    }

    /**
     * @param showBackButton true when the screen is pushed on top of another one (deep link), so
     *                       the toolbar offers a way back.
     */
    public static AssistanceRootFragment newInstance(boolean showBackButton) {
        AssistanceRootFragment fragment = new AssistanceRootFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_KEY__SHOW_BACK_BUTTON, showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows or hides the breakdown causes. Kept in the arguments so a re-created fragment keeps it;
     * passed on at once when the presenter already exists.
     */
    public void shouldShowCallCausesSection(boolean showCallCauses) {
        mShouldShowCallCausesSection = showCallCauses;
        // setArguments is not allowed once the state is saved. In that case only the field and the
        // presenter change, and a re-created fragment uses the value last written to the
        // arguments.
        if (!isStateSaved()) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putBoolean(ARG_KEY__SHOW_CALL_CAUSES, showCallCauses);
            setArguments(args);
        }
        if (mPresenter != null) {
            // Before the scope exists the presenter is null, and the value reaches it later
            // through onMortarScopeCreated.
            mPresenter.shouldShowCallCausesSection(showCallCauses);
        }
    }

    @Override
    protected void onMortarScopeCreated(final MortarScope scope) {
        AssistanceSubApp.getComponent().inject(this);

        if (getArguments() != null) {
            // The current field value is the fallback, so a flag set before any arguments were
            // written is kept.
            mShouldShowCallCausesSection = getArguments().getBoolean(ARG_KEY__SHOW_CALL_CAUSES, mShouldShowCallCausesSection);
        }

        final PresenterCache presenterCache = scope.getService(PresenterCache.class.getName());
        // A new presenter is made each time the scope is created. It is stored under its class
        // name so AssistanceRootFragmentView can fetch the same instance.
        mPresenter = new AssistanceRootFragmentViewPresenter();
        mPresenter.shouldShowCallCausesSection(mShouldShowCallCausesSection);
        presenterCache.setPresenter(AssistanceRootFragmentViewPresenter.class.getName(), mPresenter);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolBar(view);
    }

    private void setupToolBar(View view) {
        if (view == null) {
            return;
        }
        Toolbar toolbar = view.findViewById(R.id.assistance_root_tool_bar);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(R.string.assistance_root_title);
        // Missing arguments or a missing key mean no back button.
        boolean showBackButton = getArguments() != null && getArguments().getBoolean(ARG_KEY__SHOW_BACK_BUTTON, false);
        if (showBackButton) {
            toolbar.setNavigationIcon(R.drawable.schutzbrief__icon_back);
            toolbar.setNavigationContentDescription(getString(R.string.schutzbrief__toolbar_back_button_description));
            toolbar.setNavigationOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            });
        }
    }

    @Override
    protected View getContentView() {
        // The view is built once and reused on later calls.
        if (vAssistanceRootFragmentView == null) {
            vAssistanceRootFragmentView = new AssistanceRootFragmentView(getScopeContext());
        }
        return vAssistanceRootFragmentView;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Records whether the cause section was shown, each time the screen becomes visible.
        mAnalyticsHelper.trackAssistanceRootScreen(mShouldShowCallCausesSection);
        if (mPresenter != null) {
            // Skipped when the scope and presenter do not exist yet.
            mPresenter.focusInitialView();
        }
    }

    @Override
    protected MortarScope.Builder addServices(final MortarScope.Builder builder) {
        // Adds no services; the PresenterCache read in onMortarScopeCreated is expected to be in
        // the scope already.
        return builder;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle(final Resources resources) {
        return resources.getString(R.string.assistance_root_title);
    }

    /**
     * Builds the root screen for the navigation controller. With call causes it is the
     * assistance entry screen; without them ("info and tools") it is pushed and shows a back
     * button.
     */
    public static class AssistanceRootNavigationControllerDelegate implements NavigationControllerDelegate {
        private final boolean mShowCallCauses;

        public AssistanceRootNavigationControllerDelegate(boolean showCallCauses) {
            mShowCallCauses = showCallCauses;
        }

        @Override
        public Fragment createNewFragment(final String tag) {
            // The back button is the inverse of the cause flag. With causes it is the entry screen
            // without a back button; without causes it gets one.
            AssistanceRootFragment fragment = AssistanceRootFragment.newInstance(!mShowCallCauses);
            // Called before the fragment is added, so the flag is written into the arguments as
            // well.
            fragment.shouldShowCallCausesSection(mShowCallCauses);
            return fragment;
        }

        @Override
        public void onPrepareFragment(final String tag, final Fragment fragment) {
        }
    }
}
