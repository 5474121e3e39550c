/*
 * Shows the list of selectable report causes and sends the clicked item to a
 * TrafficReporterCausesViewPresenter found through a PresenterCache. Construction inflates the
 * layout and then sets up the list with two header views and one footer view. The presenter is
 * attached and detached with the window, and setItems builds the list adapter on the first
 * non-null list. It also implements MessageContainerDelegate, handing out a vertical LinearLayout
 * it creates on first request.
 */
package at.talvenex.subapptrafficreporter.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterCause;
import at.talvenex.subapptrafficreporter.fragment.TrafficReportConfigAdapter;

import java.util.List;

public class TrafficReporterCausesView extends RelativeLayout implements MessageContainerDelegate  {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private ProgressBar           mProgressBar;
    private ListView              mlistView;
    /**
     * Null until setItems first receives a non-null list.
     */
    private TrafficReportConfigAdapter mAdapter;
    private TrafficReporterCausesViewPresenter mPresenter;

    private LinearLayout vMessagesContainer;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Positions include the two header views, so taps on headers or the footer give the
            // null data that addHeaderView(View) and addFooterView(View) store, and the presenter
            // is passed that null.
            Object item = adapterView.getItemAtPosition(position);
            if (mPresenter != null) {
                mPresenter.onItemClick(item);
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public TrafficReporterCausesView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every creation path runs
        // init.
        this(context, null);
    }

    public TrafficReporterCausesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TrafficReporterCausesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("ConstantConditions")
    private void init(){
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (TrafficReporterCausesViewPresenter)presenterCache.getPresenter(TrafficReporterCausesViewPresenter.class.getName());
        // Attaches the inflated layout to this view, so the lookups in onFinishInflate can find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_reporter__layout, this, true);
        // Called directly so the view lookups and list setup run right after the inflate above.
        onFinishInflate();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressBar = (ProgressBar) findViewById(R.id.traffic_reporter__progressbar);
        mlistView = (ListView) findViewById(R.id.traffic_reporter__list_view);

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.traffic_reporter__header, null);
        // Headers and the footer are added here, before setItems ever sets an adapter, which older
        // Android versions require for ListView.
        mlistView.addHeaderView(headerView);
        View topSpacerView = LayoutInflater.from(getContext()).inflate(R.layout.traffic_reporter__list_top_spacer, null);
        mlistView.addHeaderView(topSpacerView);

        View bottomSpacerView = LayoutInflater.from(getContext()).inflate(R.layout.traffic_reporter__list_bottom_spacer, null);
        mlistView.addFooterView(bottomSpacerView);
        mlistView.setOnItemClickListener(onItemClickListener);

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Data Binding
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setLoading(boolean isLoading){
        // The progress bar is set GONE rather than INVISIBLE, so it takes no layout space when
        // hidden.
        if(isLoading){
            if(mProgressBar != null){
                mProgressBar.setVisibility(VISIBLE);
            }
        }else{
            if(mProgressBar != null){
                mProgressBar.setVisibility(GONE);
            }
        }
    }

    /**
     * The first non-null list creates the adapter with the item layout. A null list before that is
     * ignored, while once the adapter exists every list, null included, goes to the adapter's
     * setItems.
     */
    public void setItems(List<TrafficReporterCause> TrafficReporterCauses){
        if(mAdapter == null){
            if(TrafficReporterCauses != null){
                mAdapter = new TrafficReportConfigAdapter(getContext(), R.layout.traffic_reporter__item, TrafficReporterCauses);
                mlistView.setAdapter(mAdapter);
            }
        }else{
            mAdapter.setItems(TrafficReporterCauses);
        }
    }

    public ListView getListView() {
        return mlistView;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter holds this view only while it is attached, through the takeView and
        // dropView pair.
        mPresenter.takeView(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }



    @Override
    public ViewGroup getMessagesContainerView() {
        // Created on first call with full width and wrapped height, then the same instance is
        // returned each time; this method does not add it to any parent.
        if(vMessagesContainer == null){
            vMessagesContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
            vMessagesContainer.setLayoutParams(params);

        }

        return vMessagesContainer;
    }
}
