/*
 * Shows the detail graph for one TripDataValue handed in through the fragment arguments.
 * newInstance stores the value in a Bundle, and onAttach reads it back and gives it to a fresh
 * GraphDetailsViewPresenter. onCreateView builds the GraphDetailsView that getContentView and
 * getContentViewPresenter then return to the base fragment. Each time the page becomes visible, an
 * analytics page event is sent that is chosen by the data's unit.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.graphdetailsview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.views.tripstatisticsgridview.cellview.model.TripDataValue;

import mortar.MortarScope;

public class ConnectedCarGraphFragment extends GenericLayoutFragment
        implements ActionBarDelegate {

    public final static String sConnectedCarGraphFragmentTag = "sConnectedCarGraphFragmentTag";
    /**
     * Bundle key that newInstance writes and onAttach reads, so both sides must use this same
     * constant.
     */
    public static final String sStatsData = "sStatsData";

    private GraphDetailsView vView;
    private GraphDetailsViewPresenter mPresenter;

    private TripDataValue statsData;

    public ConnectedCarGraphFragment() {
    }

    public static ConnectedCarGraphFragment newInstance(TripDataValue value) {
        ConnectedCarGraphFragment scoreViewFragment = new ConnectedCarGraphFragment();
        Bundle args = new Bundle();
        // putSerializable accepts the value, so TripDataValue must be Serializable; a null value
        // is stored too and reaches statsData as null.
        args.putSerializable(sStatsData, value);
        scoreViewFragment.setArguments(args);
        return scoreViewFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() is only set when the fragment was built through newInstance. A fragment
        // made with the bare constructor has no arguments here.
        statsData = (TripDataValue) getArguments().getSerializable(sStatsData);
        // A new presenter is made on every attach, so it is ready before onCreateView and
        // getContentViewPresenter run.
        mPresenter = new GraphDetailsViewPresenter();
        mPresenter.setStatsData(statsData);
    }

    @Override
    public String getTitle(Resources resources) {
        // Returns a null title when no data was passed.
        return statsData != null ? statsData.getTitle() : null;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created before super.onCreateView, so getContentView already returns it
        // during that call.
        vView = new GraphDetailsView(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Tracking runs on every visibility change, not only once per fragment instance.
        trackPage();
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }


    @Override
    protected View getContentView() {
        return vView;
    }

    @Override
    protected GenericPresenter getContentViewPresenter() {
        return mPresenter;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    /**
     * Sends nothing when statsData or its title is null. Otherwise unit 4 sends
     * trackPageStatisticGraphScore(title) and any other unit sends
     * trackPageStatisticGraphGeneral(title).
     */
    private void trackPage() {
        if (statsData != null) {
            String pageName = statsData.getTitle();
            if (pageName != null) {
                // The helper is looked up by its implementation class on the shared
                // AnalyticsManager and then cast to the interface.
                ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
                // unit 4 is the score graph
                if (statsData.getUnit() == 4) {
                    analyticsHelper.trackPageStatisticGraphScore(pageName);
                } else {
                    analyticsHelper.trackPageStatisticGraphGeneral(pageName);
                }
            }
        }
    }

}
