/*
 * Hosts the compact dashboard screen. It builds a DashboardCompactViewPresenter on attach, wraps
 * it in a DashboardCompactView when the view is created, and hands both to the base layout
 * fragment through getContentView and getContentViewPresenter. Menu actions, visibility changes
 * and pause are forwarded to the presenter. The application bus is joined in onCreate and left in
 * onDestroyView, and an analytics page event for compact mode is recorded each time the page
 * becomes visible.
 */
package dashboard.compact;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.dashboard.R;

import dashboard.DashboardComponentBuilder;
import dashboard.DashboardModeReceptor;
import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.compact.view.DashboardCompactView;
import dashboard.compact.view.DashboardCompactViewPresenter;

import javax.inject.Inject;

import mortar.MortarScope;

public class DashboardCompactFragment extends GenericLayoutFragment {

    /**
     * Public tag string whose value is simply the constant's own name.
     */
    public static final String sDashboardCompactFragmentTag = "sDashboardCompactFragmentTag";

    /**
     * Set by component injection in onCreate or onActivityCreated; it is package-private so the
     * injector class in this package can assign it.
     */
    @Inject
    SharedNavigationController mNavigationController;

    private DashboardCompactView                   mDashboardCompactView;
    private DashboardCompactViewPresenter          mDashboardCompactViewPresenter;
    private DashboardAnalyticsHelper               mAnalyticsHelper;

    public DashboardCompactFragment() {
        // Resolved once at construction, so it is available before any lifecycle callback; the
        // cast requires the manager to return a DashboardAnalyticsHelperImpl for that class key.
        mAnalyticsHelper = (DashboardAnalyticsHelperImpl) AnalyticsManager.getInstance()
                .getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);
    }

    public static DashboardCompactFragment newInstance() {
        return new DashboardCompactFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made on every attach, and onCreateView relies on it already being set
        // because it passes it into the view.
        mDashboardCompactViewPresenter = new DashboardCompactViewPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Injection is skipped when no activity is available; onActivityCreated injects again
        // without that check.
        if (getActivity() != null) {
            DashboardComponentBuilder.getComponent().inject(this);
        }
        // Bus registration starts here and is undone in onDestroyView.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created before calling super so that getContentView returns it rather than
        // null.
        mDashboardCompactView = new DashboardCompactView(getContext(), mDashboardCompactViewPresenter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.dashboard__compact_menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both handled items return true to mark the selection consumed; any other id falls
        // through to the base class.
        if (id == R.id.dashboard__hide_compact_mode) {
            mDashboardCompactViewPresenter.onCloseCompactModeButtonPressed();
            return true;
        } else if (id == R.id.dashboard__compact_refresh) {
            mDashboardCompactViewPresenter.onRefreshButtonClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the activity exists, which covers the case where onCreate skipped injection;
        // when both run, the field is simply assigned twice.
        DashboardComponentBuilder.getComponent().inject(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDashboardCompactViewPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech output is stopped whenever the fragment pauses, so it does not keep playing off
        // screen.
        mDashboardCompactViewPresenter.stopTTS();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    public boolean shouldHideSystemActionBar() {
        return false;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        // Fires on every visibility change to shown, not only on first creation, tagged with the
        // compact mode constant.
        mAnalyticsHelper.trackPageDashboardForDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT);
    }

    @Override
    protected int getLayoutId() {
        // No layout resource id is supplied; the content comes from getContentView instead.
        return 0;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {

    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected View getContentView() {
        return mDashboardCompactView;
    }

    @Override
    protected GenericPresenter getContentViewPresenter() {
        return mDashboardCompactViewPresenter;
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.dashboard__fragment_title);
    }

    /**
     * Empty marker event whose type alone signals a refresh click, with no payload.
     */
    public static class DashboardCompactRefreshClickedEvent { }
}
