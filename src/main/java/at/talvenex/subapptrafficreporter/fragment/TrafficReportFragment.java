/*
 * Hosts the traffic report screen and forwards the fragment lifecycle to the map view inside it.
 * onCreate finds or builds a Mortar scope that holds a TrafficReportViewPresenter. onViewCreated
 * creates the report view in that scope's context, starts its map view with any saved map state
 * and places it in the container. Resume, pause, low memory, state saving and destroy are each
 * passed on to the map view. The presenter is also stored in the PresenterCache when the base
 * class reports its scope, unless the cache already holds one.
 */
package at.talvenex.subapptrafficreporter.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReportView;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReportViewPresenter;

import mortar.MortarScope;

public class TrafficReportFragment extends GenericLayoutFragment {
    public static final String sReportFragmentTag = "sReportFragmentTag";
    /**
     * Key for the map view's own state bundle, nested inside the fragment's saved state.
     */
    private static final String sMapViewSavedStateKey = "sMapViewSavedStateKey";

    private FrameLayout mContainer;
    private TrafficReportView mTrafficReportView;

    private MortarScope mFragmentScope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mFragmentScope = MortarScope.findChild(getActivity(), getClass().getName());
        if (mFragmentScope == null) {
            // The presenter is registered as a scope service only when the scope is first built. A
            // scope found again keeps its existing presenter.
            mFragmentScope = MortarScope.buildChild(getActivity())
                    .withService(TrafficReportViewPresenter.class.getName(), new TrafficReportViewPresenter())
                    .build(getClass().getName());
        }
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainer = (FrameLayout) view.findViewById(R.id.traffic_reporter__report_layout_container);
        // A map view left over from an earlier view of this fragment is destroyed before it is replaced.
        if (mTrafficReportView != null && mTrafficReportView.getMapView() != null) {
            mTrafficReportView.getMapView().onDestroy();
        }
        // The view is built with the scope's context, so it can reach the presenter registered in
        // that scope.
        mTrafficReportView = new TrafficReportView(mFragmentScope.createContext(view.getContext()));

        // The map view must get onCreate before any other lifecycle call. It receives the state
        // bundle saved in onSaveInstanceState if there is one, and null otherwise.
        if (savedInstanceState != null && savedInstanceState.containsKey(sMapViewSavedStateKey)) {
            Bundle bundle = savedInstanceState.getBundle(sMapViewSavedStateKey);
            mTrafficReportView.getMapView().onCreate(bundle);
        } else {
            mTrafficReportView.getMapView().onCreate(null);
        }
        // Clearing the container first means a recreated view never sits beside an older one.
        mContainer.removeAllViews();
        mContainer.addView(mTrafficReportView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTrafficReportView != null && mTrafficReportView.getMapView() != null) {
            mTrafficReportView.getMapView().onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        if (mFragmentScope != null) {
            mFragmentScope.destroy();
            mFragmentScope = null;
        }
        // The scope is destroyed before the map view, and the map view is the last object to
        // receive a lifecycle call.
        if (mTrafficReportView != null && mTrafficReportView.getMapView() != null) {
            mTrafficReportView.getMapView().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mTrafficReportView != null && mTrafficReportView.getMapView() != null) {
            mTrafficReportView.getMapView().onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes into a fresh bundle of its own, which keeps its keys apart from the
        // fragment's. onViewCreated reads that bundle back under the same key.
        if (mTrafficReportView != null && mTrafficReportView.getMapView() != null) {
            Bundle bundle = new Bundle();
            mTrafficReportView.getMapView().onSaveInstanceState(bundle);
            outState.putBundle(sMapViewSavedStateKey, bundle);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mTrafficReportView != null && mTrafficReportView.getMapView() != null) {
            mTrafficReportView.getMapView().onLowMemory();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both branches use mTrafficReportView without a null check, so the view must already
        // exist when visibility changes.
        if(hidden) {
            mTrafficReportView.removeMapViewFromParent();
        } else  {
            mTrafficReportView.addMapViewToParent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traffic_reporter__report_fragment;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        // Leaves a presenter that is already cached in place, so only the first scope creation
        // stores a new one.
        PresenterCache cache = (PresenterCache) scope.getService(PresenterCache.class.getName());

        TrafficReportViewPresenter presenter = (TrafficReportViewPresenter) cache.getPresenter(TrafficReportViewPresenter.class.getName());
        if (presenter == null) {
            TrafficReportViewPresenter viewPresenter = new TrafficReportViewPresenter();
            cache.setPresenter(TrafficReportViewPresenter.class.getName(), viewPresenter);
        }
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.traffic_reporter__report_fragment_title);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context ctx) {
        return null;
    }
}
