/*
 * A settings screen for the dashboard, inflated from its layout resource. When the view is
 * created, it titles the toolbar, marks the title and two section headers as accessibility
 * headings, and routes the toolbar's back icon to the activity's back dispatcher. When its Mortar
 * scope is created, it puts a single SettingsDashboardPresenter into the scope's PresenterCache
 * under the presenter's class name, which is the key SettingsDashboardView uses to find it. Each
 * time it becomes visible it records a page view through the dashboard analytics helper. While
 * paused, its view tree is hidden from accessibility services and is shown again on resume.
 */
package dashboard.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.dashboard.R;

import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;

import mortar.MortarScope;

/**
 * <p>
 * A fragment, displaying settings for the dashboard
 */
public class SettingsDashboardFragment extends GenericLayoutFragment {

    /**
     * Tag string whose value equals its own name; the nested delegate ignores whatever tag it is
     * given.
     */
    public static final String sSettingsDashboardFragmentTag = "sSettingsDashboardFragmentTag";

    /**
     * Taken from the analytics singleton when the fragment is constructed and cast to the
     * dashboard interface; onBecameVisible is its only user here.
     */
    private DashboardAnalyticsHelper mAnalyticsHelper = (DashboardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

    //region LIFECYCLE ----------------------------------------------------------------------------
    @Override
    public void onViewCreated(View aView, Bundle aSavedInstanceState) {
        super.onViewCreated(aView, aSavedInstanceState);
        // The title has to be set before the next call, because that call finds the toolbar's
        // title view by matching its text against the same title string; with the order swapped,
        // no heading would be marked.
        showToolBarTitle(aView);
        // Reads getView() rather than aView, so it depends on the fragment's view already being
        // set at this point.
        setToolbarAccessibilityHeading();
        setupBackButtonInToolBar(aView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getView() is null before the view exists or after it is destroyed, so the accessibility
        // flag is only touched when there is a view.
        if (getView() != null) {
            // NO_HIDE_DESCENDANTS hides this view and all of its children from accessibility
            // services while another screen is in front.
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // Undoes the hiding from onPause, so the screen is readable again once it is back in
            // front.
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }
    //endregion

    //region STATIC -------------------------------------------------------------------------------
    /**
     * creates a new instance of the SettingsDashboardFragment
     *
     * @return a SettingsDashboardFragment
     */
    public static SettingsDashboardFragment newInstance() {
        return new SettingsDashboardFragment();
    }
    //endregion

    //region ACCESSORS ----------------------------------------------------------------------------
    private Toolbar getToolBar(View aView) {
        return aView.findViewById(R.id.dashboard__settings_tool_bar);
    }

    private TextView getWidgetOrderSectionTextView(@NonNull View aView) {
        return aView.findViewById(R.id.settings__dashboard_change_order_header_textview);
    }

    private TextView getWidgetSettingsSectionTextView(@NonNull View aView) {
        return aView.findViewById(R.id.settings__dashboard_listview_header_textview);
    }
    //endregion

    //region HELPER OTHERS ------------------------------------------------------------------------

    /**
     * sets the toolBar-title
     */
    private void showToolBarTitle(View aView) {
        // With a null view the title is left unset.
        if (aView == null) {
            return;
        }
        Toolbar toolBar = getToolBar(aView);
        toolBar.setTitle(R.string.settings__dashboard_title);
    }

    private void setToolbarAccessibilityHeading() {
        if (getView() == null) {
            return;
        }

        // set the correct toolbar's textview heading
        Toolbar lToolbar = getToolBar(getView());
        // Toolbar holds its title in an internal child TextView with no id, so its direct children
        // are scanned instead of looked up.
        if (lToolbar != null) {
            for (int i = 0; i < lToolbar.getChildCount(); i++) {
                View lToolbarSubView = lToolbar.getChildAt(i);
                if (lToolbarSubView instanceof TextView) {
                    TextView lToolbarTextView = (TextView) lToolbarSubView;
                    // Marks the first child whose text equals the title string and then stops; if
                    // no child matches, no toolbar heading is set.
                    if (lToolbarTextView.getText().equals(getString(R.string.settings__dashboard_title))) {
                        ViewCompat.setAccessibilityHeading(lToolbarTextView, true);
                        break;
                    }
                }
            }
        }

        // set the section headers accessibility headings
        TextView lWidgetOrderSectionTextView = getWidgetOrderSectionTextView(getView());
        // Each section header is marked only if the layout contains it, so a layout without one of
        // these ids is skipped quietly.
        if (lWidgetOrderSectionTextView != null) {
            ViewCompat.setAccessibilityHeading(lWidgetOrderSectionTextView, true);
        }
        TextView lWidgetSettingsSectionTextView = getWidgetSettingsSectionTextView(getView());
        if (lWidgetSettingsSectionTextView != null) {
            ViewCompat.setAccessibilityHeading(lWidgetSettingsSectionTextView, true);
        }
    }

    /**
     * sets up the back-button in the toolbar
     */
    private void setupBackButtonInToolBar(View aView) {
        if (aView == null) {
            return;
        }
        // Same toolbar id that getToolBar looks up.
        Toolbar toolBar = aView.findViewById(R.id.dashboard__settings_tool_bar);
        toolBar.setNavigationIcon(R.drawable.traffic__ic_back);
        toolBar.setNavigationContentDescription(getString(R.string.dashboard__back_button_description));
        // Sends the tap through the activity's OnBackPressedDispatcher, so registered back
        // callbacks handle it just as they would the system back key; if the fragment has no
        // activity, the tap does nothing.
        toolBar.setNavigationOnClickListener(clickedView -> {
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings__dashboard_fragment_layout;
    }

    //endregion

    //region BASE FRAGMENT METHODS OVERRIDE -------------------------------------------------------

    @Override
    protected void onMortarScopeCreated(MortarScope permanentScope) {
        // The cache is a service of the permanent scope, so the presenter outlives a single
        // fragment view and keeps its loaded state.
        PresenterCache presenterCache = permanentScope.getService(PresenterCache.class.getName());
        // A presenter is created only when none is cached, so recreating the fragment reuses the
        // existing instance and its event-bus registration.
        if (presenterCache.getPresenter(SettingsDashboardPresenter.class.getName()) == null) {
            presenterCache.setPresenter(SettingsDashboardPresenter.class.getName(), new SettingsDashboardPresenter());
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public String getTitle(Resources aResources) {
        // Uses the same string resource as the toolbar title.
        return aResources.getString(R.string.settings__dashboard_title);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Fires on every call, so returning to this screen records a new page view each time.
        mAnalyticsHelper.trackPageOptionenDashboard();
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder aBuilder) {
        // Adds no services; the builder is returned unchanged.
        return aBuilder;
    }
    //endregion

    public static class SettingsDashboardFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String aFragmentTag) {
            // The tag is ignored, and each call returns a fresh fragment.
            return SettingsDashboardFragment.newInstance();
        }

        /**
         * Nothing to prepare: the fragment needs no arguments.
         */
        @Override
        public void onPrepareFragment(String aFragmentTag, Fragment aFragmentToPrepare) {
        }
    }
}
