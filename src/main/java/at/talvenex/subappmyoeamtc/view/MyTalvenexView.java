/*
 * Hosts the main list screen: a ListView whose rows come from a ListSectionAdapter over a
 * MyTalvenexDataSource, with a header (title and loading spinner) and a spacer footer. It finds
 * its presenter through the context and registers with it on attach and unregisters on detach; the
 * presenter pushes data with setDataSource and loading state with setLoading. Row taps on links,
 * vehicles or the membership section are forwarded to the presenter as navigation, and link taps
 * are also tracked for analytics.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.baseshared.listsectionframework.model.ListSectionDataSource;
import at.talvenex.baseshared.listsectionframework.view.ListTopBottomSpace;
import at.talvenex.baseshared.views.views.MyTalvenexLink;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.analytics.MyTalvenexAnalyticsHelper;
import at.talvenex.subappmyoeamtc.analytics.MyTalvenexAnalyticsHelperImpl;
import at.talvenex.subappmyoeamtc.model.MembershipSection;
import at.talvenex.subappmyoeamtc.model.MyTalvenexDataSource;
import at.talvenex.subappmyoeamtc.model.VehicleCell;

public class MyTalvenexView extends FrameLayout {

    private ListView vListView;
    private MyTalvenexHeaderView vHeaderView;
    private ListSectionAdapter mAdapter;
    private MyTalvenexDataSource mDataSource;
    private ListTopBottomSpace vFooterView;

    private MyTalvenexViewPresenter mPresenter;
    private MyTalvenexAnalyticsHelper mAnalyticHelper;

    public MyTalvenexView(Context context) {
        super(context);
        init();
    }

    public MyTalvenexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTalvenexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyTalvenexView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The presenter is looked up as a context service keyed by its class name, so it exists
        // only if the surrounding context provides it; otherwise this field is null.
        mPresenter = (MyTalvenexViewPresenter) getContext().getSystemService(MyTalvenexViewPresenter.class.getName());
        mAnalyticHelper = (MyTalvenexAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(MyTalvenexAnalyticsHelperImpl.class);
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__myoeamtc_mainview, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        vListView = (ListView) findViewById(R.id.schutzbrief__myoeamtc__list_view);

        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter the ListView reports, which accounts for the
                // added header, so positions need no manual offset.
                Object item = parent.getAdapter().getItem(position);

                // Each type check runs on its own; an item matching none of them, such as the
                // header or footer, does nothing.
                if (item instanceof MyTalvenexLink && mPresenter != null) {
                    MyTalvenexLink link = (MyTalvenexLink)item;
                    mPresenter.openWebViewLink(link.getTitle(), link.getLink());
                    mAnalyticHelper.trackMyTalvenexUserConfigLinkClicked(link.getLink());
                }
                if (item instanceof MembershipSection && mPresenter != null) {
                    mPresenter.showClubcard();
                }
                if (item instanceof VehicleCell) {
                    VehicleCell cell = (VehicleCell)item;

                    // Vehicle rows without a vehicle object are ignored, since there is no
                    // self-service URL to open.
                    if(cell.getVehicle() != null && mPresenter != null) {
                        mPresenter.openWebViewLink(cell.getTitle(), cell.getVehicle().getSelfserviceUrl());
                        mAnalyticHelper.trackMyTalvenexUserConfigLinkClicked(cell.getVehicle().getSelfserviceUrl());
                    }
                }
            }
        });
    }

    public void setDataSource(ListSectionDataSource dataSource) {
        // Other data source types are ignored and the list keeps showing the previous data.
        if (dataSource instanceof MyTalvenexDataSource) {
            mDataSource = (MyTalvenexDataSource) dataSource;
            updateViewAccordingToDataSource();
        }
    }

    private void updateViewAccordingToDataSource() {
        if (mDataSource != null && mDataSource.getSections() != null) {
            setVisibility(VISIBLE);

            // Old header and footer are removed first; otherwise every update would add another
            // pair to the list.
            if (vHeaderView != null) {
                vListView.removeHeaderView(vHeaderView);
            }
            if (vFooterView != null) {
                vListView.removeFooterView(vFooterView);
            }

            // A new header is built on each update, so its spinner starts from the layout default;
            // loading state must be set again after each data source update.
            vHeaderView = new MyTalvenexHeaderView(getContext());
            vHeaderView.setTitle(mDataSource.getLastUpdate());
            // On the first update the header and footer are added before the adapter is set, which
            // older ListView versions require.
            vListView.addHeaderView(vHeaderView);

            vFooterView = new ListTopBottomSpace(getContext());
            vListView.addFooterView(vFooterView);

            // The adapter is created once; later updates clear it and swap in the new data source
            // instead of replacing the adapter.
            if (mAdapter == null) {
                mAdapter = new ListSectionAdapter(getContext(), mDataSource);
                vListView.setAdapter(mAdapter);
            }
            else {
                mAdapter.clear();
                mAdapter.setDataSource(mDataSource);
            }
        }
        else {
            // A missing data source or a null section list hides the whole screen.
            setVisibility(GONE);
        }
    }

    public void notifyAdapterDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here lets the presenter push the current model and loading state into this
        // view.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    public void setLoading(boolean loading) {
        // Before the first data source arrives there is no header, so the loading state is
        // dropped.
        if (vHeaderView != null) {
            vHeaderView.setLoading(loading);
        }
    }

}
