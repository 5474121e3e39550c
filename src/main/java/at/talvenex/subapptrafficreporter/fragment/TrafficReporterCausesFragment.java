/*
 * Shows the list of traffic report causes as the first screen of the traffic reporter.
 * onCreateView builds a TrafficReporterCausesView in the scope context before the base class
 * inflates the layout. onViewCreated then places that view in the layout's container. The fragment
 * makes sure the scope's PresenterCache holds a TrafficReporterCausesViewPresenter, and it exposes
 * the view as the message container. Each time the screen becomes visible, it sends two analytics
 * events. It stays registered on the application bus from onCreate to onDestroy.
 */
package at.talvenex.subapptrafficreporter.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.analytics.TrafficReporterAnalyticsHelper;
import at.talvenex.subapptrafficreporter.analytics.TrafficReporterAnalyticsHelperImpl;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReporterCausesView;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReporterCausesViewPresenter;

import mortar.MortarScope;

public class TrafficReporterCausesFragment extends GenericLayoutFragment implements ActionBarDelegate {

    private TrafficReporterAnalyticsHelper mAnalyticsHelper;
    private TrafficReporterCausesView mTrafficReporterView;

    /**
     * Public factory used by the navigation delegate below, so every fragment it creates is a
     * fresh, argument-free instance.
     */
    public static TrafficReporterCausesFragment createInstance() {
        return new TrafficReporterCausesFragment();
    }

    /**
     * Lets a navigation controller create this screen for any tag. onPrepareFragment does nothing,
     * so a fragment is shown as created.
     */
    public static class TrafficReporterCausesNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {

        }

        @Override
        public Fragment createNewFragment(String tag) {
            return createInstance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is looked up by its implementation class and cast to the interface.
        // onBecameVisible relies on this having run.
        mAnalyticsHelper = (TrafficReporterAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(TrafficReporterAnalyticsHelperImpl.class);

        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traffic_reporter__fragment;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        PresenterCache cache = (PresenterCache) scope.getService(PresenterCache.class.getName());

        // A presenter that is already cached is kept, so a new one is created only when the cache
        // lacks one.
        if (cache.getPresenter(TrafficReporterCausesViewPresenter.class.getName()) == null) {
            TrafficReporterCausesViewPresenter presenter = new TrafficReporterCausesViewPresenter();
            cache.setPresenter(TrafficReporterCausesViewPresenter.class.getName(), presenter);
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context ctx) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created before super.onCreateView. It therefore already exists when
        // onViewCreated adds it and when getMessageContainerDelegate returns it.
        mTrafficReporterView = new TrafficReporterCausesView(getScopeContext());
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Both events are sent on every call to onBecameVisible, not only the first one.
        mAnalyticsHelper.trackTrafficReporterSubappGestartetEvent();
        mAnalyticsHelper.trackPageVerkehrsmeldungUrsache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrameLayout movingContainer = (FrameLayout) view.findViewById(R.id.traffic_reporter__layout_container);
        // Emptying the container first means the view is never added on top of a previous copy.
        movingContainer.removeAllViews();
        movingContainer.addView(mTrafficReporterView);
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.traffic_reporter__fragment_title);
    }

    @Override
    public MessageContainerDelegate getMessageContainerDelegate() {
        // This returns null if called before onCreateView has built the view.
        return mTrafficReporterView;
    }
}
