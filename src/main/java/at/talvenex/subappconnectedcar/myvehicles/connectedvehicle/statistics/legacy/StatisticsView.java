/*
 * Statistics tab screen that shows a loading placeholder until constructView builds one page per
 * supported tab description and installs the pages in a ViewPager through
 * ConnectedCarPagerAdapter. The tab views are kept in mTabViews, a list the adapter shares by
 * reference. The presenter stored by setPresenter is handed to every tab and told about each page
 * selection. Later calls load, clear, fill or mark an error on tabs, either by index or by tab
 * mode.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleTabView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews.StatisticTabInfo;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews.StatisticsBaseTabView;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews.StatisticsTabViewFactory;
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsView extends FrameLayout implements ConnectedVehicleTabView
{
    /**
     * Stays null until setPresenter receives a StatisticsViewPresenter; the page-change listener
     * and the tab views created in constructView both use it.
     */
    private StatisticsViewPresenter mPresenter;

    private NoDataView vNoDataView;
    private ViewPager vViewPager;

    private ConnectedCarPagerAdapter mConnectedCarPagerAdapter;

    /**
     * The same list instance is handed to the adapter, so clearing and refilling it in
     * constructView changes the adapter's pages too.
     */
    private List<StatisticsBaseTabView> mTabViews = new ArrayList<>();

    public StatisticsView(Context context) {
        super(context);
        init();
    }

    public StatisticsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // Initialize the view
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__tabbar_layout, this, true);
        // Called by hand so that the child views are looked up right after the layout is inflated
        // in code.
        onFinishInflate();
    }

    @Override
    public void setPresenter(final TabBarViewPresenter tabViewPresenter)
    {
        // A presenter of any other type is ignored, and the earlier presenter stays in place.
        if(tabViewPresenter instanceof StatisticsViewPresenter)
            mPresenter = (StatisticsViewPresenter) tabViewPresenter;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Initialize the views
        vNoDataView = findViewById(R.id.connectedcar_no_data);
        vNoDataView.setTitleText(LanguageHelper.getInstance().getString(R.string.cc_triplog_loading));
        vNoDataView.setIconImage(R.drawable.stats_icon);
        vViewPager = findViewById(R.id.viewpager);
    }

    public void constructView(List<StatisticTabInfo> tabInfos, int startPosition)
    {
        vNoDataView.setVisibility(View.GONE);

        // Removes the listener added by an earlier call, so repeated calls do not stack listeners
        // and report each selection more than once.
        vViewPager.clearOnPageChangeListeners();

        mTabViews.clear();

        List<String> tabTitles = new ArrayList<>();
        for(StatisticTabInfo tabInfo : tabInfos)
        {
            StatisticsBaseTabView view = StatisticsTabViewFactory.createTabView(tabInfo.getTabMode(), tabInfo.getTabTitle(), getContext(), mPresenter);
            // The factory can return null for a tab mode. Such tabs are skipped and their title is
            // not added, which keeps titles aligned with views by index.
            if(view != null)
            {
                mTabViews.add(view);
                tabTitles.add(tabInfo.getTabTitle());
            }
        }

        if(mConnectedCarPagerAdapter == null)
            mConnectedCarPagerAdapter = new ConnectedCarPagerAdapter(mTabViews);
        else
            mConnectedCarPagerAdapter.addViews(mTabViews);

        vViewPager.setAdapter(mConnectedCarPagerAdapter);
        mConnectedCarPagerAdapter.setTabTitles(tabTitles);

        // Keep up to four pages on each side of the current one in memory
        vViewPager.setOffscreenPageLimit(4);

        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                mPresenter.onTabSelected(position);
                mTabViews.get(position).onTabSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // The listener is registered before this call so that a move to a non-zero start page
        // reports the selection. After setAdapter the pager is already on page 0, so selecting
        // page 0 changes nothing, and that tab is notified directly below.
        vViewPager.setCurrentItem(startPosition);
        if(startPosition == 0)
            mTabViews.get(startPosition).onTabSelected();
    }

    public ViewPager getViewPager()
    {
        return vViewPager;
    }

    public void clearTabData()
    {
        for(StatisticsBaseTabView tabView: mTabViews)
        {
            tabView.clearData();
        }
    }

    public void loadTabData(int tab, boolean forceLoad)
    {
        // Indexes outside the current tabs are ignored rather than throwing.
        if(tab < 0 || tab >= mTabViews.size())
            return;

        mTabViews.get(tab).loadData(forceLoad);
    }

    /**
     * Updates the tabs of the given tab mode with statistics
     */
    public void updateTabWithStatistics(int tab, VehicleStatistics statistics)
    {
        for(StatisticsBaseTabView tabView : mTabViews)
        {
            if(tabView.getTabMode() == tab)
                tabView.updateViewWithData(statistics);
        }
    }

    public void updateTabError(int tab)
    {
        // Matches by tab mode like updateTabWithStatistics, so each tab of that mode shows its
        // error view.
        for(StatisticsBaseTabView tabView : mTabViews)
        {
            if(tabView.getTabMode() == tab)
                tabView.displayErrorView();
        }
    }
}
