/*
 * Shows one statistics tab as a list built from a VehicleStatistics result, with a loading view,
 * an error view with retry, and pull-to-refresh around it. The view does not fetch anything
 * itself: loadData hands the tab mode and force flag to the presenter, and results come in through
 * updateViewWithData or displayErrorView. Each result builds a new StatisticsTabDataSource, which
 * is placed into one reused ListSectionAdapter, and the scroll position saved while scrolling is
 * restored afterwards. Whether a data source exists is the shared state that decides between the
 * loading view and the refresh spinner, and whether tab selection loads.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.tabviews;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.statistics.legacy.VehicleStatistics;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.legacy.statisticdatasections.StatisticsTabDataSource;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.ecoscore.EcoScoreSection;
import at.talvenex.subappconnectedcar.views.ConnectedCarGenericErrorView;
import at.talvenex.subappconnectedcar.views.nodataview.NoDataView;

public class StatisticsGenericTabView extends StatisticsBaseTabView {

    protected StatisticsTabDataSource mStatisticsTabDataSource;
    protected ListSectionAdapter vListSectionAdapter;
    protected ListView vListView;
    /**
     * List state captured on every scroll and restored after each adapter change, so a refresh
     * keeps the scroll position.
     */
    protected Parcelable parcelable;


    protected NoDataView vNoDataLoadingView;
    protected ConnectedCarGenericErrorView vErrorView;
    private SwipeRefreshLayout vSwipeRefresh;


    public StatisticsGenericTabView(@NonNull Context context) {
        super(context);
        init();
    }

    public StatisticsGenericTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public StatisticsGenericTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatisticsGenericTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and then runs onFinishInflate itself, so the child views
     * are looked up straight away during construction.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__statistics_generic_tab_layout, this, true);
        onFinishInflate();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vNoDataLoadingView = findViewById(R.id.connectedcar__statistics_generictab_emptyview);
        vNoDataLoadingView.setTitleText(LanguageHelper.getInstance().getString(R.string.cc_triplog_loading));

        vErrorView = findViewById(R.id.connectedcar__statistics_generictab_errorview);
        vErrorView.setOnRetryButtonClicked(new ConnectedCarGenericErrorView.OnRetryButtonClicked() {
            @Override
            public void onRetryButtonClicked() {
                // Retry always forces a reload.
                loadData(true);
            }
        });

        vSwipeRefresh = findViewById(R.id.swipe_refresh);
        vSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                vSwipeRefresh.setRefreshing(true);
                loadData(true);
            }
        });

        // Starting state before any data: the error view is hidden and the loading view shows its
        // progress bar.
        vErrorView.setVisibility(GONE);
        vNoDataLoadingView.setIconImage(R.drawable.statistik_icon);
        vNoDataLoadingView.showProgressBar();


        vListView = findViewById(R.id.listview);
        vListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                parcelable = vListView.onSaveInstanceState();

                // Offset of the first visible row; an empty list counts as 0, that is, at the top.
                int topRowVerticalPosition = (vListView == null || vListView.getChildCount() == 0) ?
                        0 : vListView.getChildAt(0).getTop();
                // Pull-to-refresh works only when the list sits fully at the top. For example,
                // first item 0 with top -12 means it is partly scrolled off, so refresh is
                // disabled.
                vSwipeRefresh.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
            }
        });
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the item from the parent's adapter rather than the field, so the position
                // also lines up when a header view is added. Only EcoScoreSection rows navigate;
                // other rows do nothing.
                Object targetObject = parent.getAdapter().getItem(position);
                if(targetObject instanceof EcoScoreSection)
                {
                    getPresenter().navigateToEcoScoreDescription();
                }


            }
        });

    }

    @Override
    public int getTabMode() {
        return super.getTabMode();
    }

    @Override
    public String getTabTitle() {
        return super.getTabTitle();
    }


    @Override
    public void updateViewWithData(VehicleStatistics stats) {

        // Every tab mode except TAG shows the eco score description arrow.
        boolean showEcoScoreDescriptionArrow = getTabMode() != StatisticsTabMode.TAG;
        vSwipeRefresh.setRefreshing(true);
        // Requires setPresenter to have been called before data arrives, because mPresenter is
        // dereferenced here.
        mStatisticsTabDataSource = new StatisticsTabDataSource(stats, showEcoScoreDescriptionArrow, mPresenter.getTripGridCellClickListener());
        // The adapter is created once and reused afterwards. Only its data source changes, so a
        // new result replaces the old one.
        if (vListSectionAdapter == null) {
            vListSectionAdapter = new ListSectionAdapter(getContext(), mStatisticsTabDataSource, false);

        }
        vListSectionAdapter.setDataSource(mStatisticsTabDataSource, false);

        vListView.setAdapter(vListSectionAdapter);
        // Reapplies the list state saved during scrolling so that setting the adapter does not
        // jump back to the top.
        vListView.onRestoreInstanceState(parcelable);
        vSwipeRefresh.setRefreshing(false);

        // A successful result hides both the error view and the loading view.
        vErrorView.setVisibility(GONE);
        vNoDataLoadingView.setVisibility(GONE);

    }

    @Override
    public void displayErrorView() {
        vErrorView.setVisibility(VISIBLE);
        vNoDataLoadingView.setVisibility(GONE);
        vSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void clearData() {
        // Dropping the data source makes the next loadData show the full loading view, and it
        // makes shouldLoadDataOnTabSelection true again.
        mStatisticsTabDataSource = null;
        vListSectionAdapter = null;
        vListView.setAdapter(vListSectionAdapter);
    }

    @Override
    public void loadData(boolean force) {
        vErrorView.setVisibility(GONE);
        // With no data yet, the full loading view is shown; with data already present, only the
        // refresh spinner runs over the existing list.
        if (mStatisticsTabDataSource == null) {
            vNoDataLoadingView.setVisibility(VISIBLE);
        } else {
            vSwipeRefresh.setRefreshing(true);
        }
        getPresenter().loadDataForTabView(getTabMode(), force);
    }


    @Override
    public void onTabSelected() {
        if (shouldLoadDataOnTabSelection()) {
            loadData(false);
        }
    }

    @Override
    public boolean shouldLoadDataOnTabSelection() {
        // Loads on selection only until the first result has built a data source.
        return mStatisticsTabDataSource == null;
    }
}
