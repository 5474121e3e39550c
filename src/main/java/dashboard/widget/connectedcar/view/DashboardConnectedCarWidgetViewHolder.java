/*
 * Dashboard widget shell for the connected car content. It supplies the content layout, a header
 * with the widget title and a footer with a left button, both created lazily once. It also manages
 * a view pager of DashboardConnectedCarWidgetView pages with a page indicator and a progress bar.
 * Package-private helpers let code in the same package fill the adapter, attach it to the pager
 * and bind the indicator. An error view can be swapped into the main container in place of the
 * pager, indicator and progress bar.
 */
package dashboard.widget.connectedcar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import at.talvenex.dashboard.R;
import at.talvenex.subappconnectedcar.views.activityindicatorview.CirclePageIndicator;

import dashboard.view.DashboardViewPagerAdapter;
import dashboard.view.HeightWrappingViewPager;
import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;
import dashboard.widget.error.DashboardWidgetErrorView;

public class DashboardConnectedCarWidgetViewHolder extends DashboardWidgetBaseView {

    private RelativeLayout vMainContainer;

    private HeightWrappingViewPager vViewPager;
    private ProgressBar vProgressBar;
    private CirclePageIndicator vCirclePageIndicator;
    private DashboardViewPagerAdapter vViewPagerAdapter;

    private DashboardWidgetBaseFooterView vFooterView;
    private DashboardWidgetErrorView vErrorView;

    private OpenConnectedCarClickListener mOpenConnectedCarClickListener;

    /**
     * init creates the adapter, but it is not attached to the pager until setViewPagerAdapter is
     * called.
     */
    public DashboardConnectedCarWidgetViewHolder(Context context) {
        super(context);
        init();
    }

    @Override
    protected View getContentView() {
        // Inflated without a parent; the layout is not attached to any container here.
        return LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_holder_connected_car_view, null, false);

    }

    @Override
    protected View getFooterView() {

        // Built once and cached, so repeated calls return the same footer with a single click
        // handler.
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after the footer has
                    // been created.
                    if (mOpenConnectedCarClickListener != null)
                        mOpenConnectedCarClickListener.onOpenConnectedCarClicked();
                }
            });
        }

        return vFooterView;
    }

    public void setOpenConnectedCarClickListener(OpenConnectedCarClickListener listener) {
        mOpenConnectedCarClickListener = listener;
    }

    public interface OpenConnectedCarClickListener {
        public void onOpenConnectedCarClicked();
    }

    private void init() {
        vViewPager = (HeightWrappingViewPager) findViewById(R.id.pager);
        vMainContainer = (RelativeLayout) findViewById(R.id.container);
        vProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        vCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        vViewPagerAdapter = new DashboardViewPagerAdapter();
    }

    public DashboardViewPagerAdapter getViewPagerAdapter() {
        return vViewPagerAdapter;
    }

    /**
     * Any previous error view is removed first so the container holds at most one, then the pager,
     * indicator and progress bar are hidden behind it.
     */
    public void setErrorView(DashboardWidgetErrorView errorView) {
        if (vErrorView != null)
            vMainContainer.removeView(vErrorView);
        vErrorView = errorView;

        hideCirclePageIndicator();
        hideProgressBar();
        hideViewPager();
        vMainContainer.addView(vErrorView);
    }

    /**
     * Restores the indicator, the progress bar and the pager, so the widget returns to its loading
     * look; the vErrorView field keeps its reference.
     */
    public void removeErrorView() {
        if (vErrorView != null)
            vMainContainer.removeView(vErrorView);

        showCirclePageIndicator();
        showProgressBar();
        showViewPager();
    }


    /**
     * Package-private visibility toggles used by code in the same package while loading and
     * filling pages.
     */
    void showProgressBar() { vProgressBar.setVisibility(VISIBLE); }
    void hideProgressBar() { vProgressBar.setVisibility(GONE); }
    void showViewPager() { vViewPager.setVisibility(VISIBLE); }
    void hideViewPager() { vViewPager.setVisibility(GONE); }
    void removeAllViewsFromViewPagerAdapter() { vViewPagerAdapter.removeAllViews(); }
    void showCirclePageIndicator() { vCirclePageIndicator.setVisibility(VISIBLE); }
    void hideCirclePageIndicator() { vCirclePageIndicator.setVisibility(GONE); }

    /**
     * Binds the indicator to the pager so it tracks the pager's pages.
     */
    void setCirclePageIndicatorViewPager() { vCirclePageIndicator.setViewPager(vViewPager); }
    void addViewToViewPager(DashboardConnectedCarWidgetView connectedCarWidgetView) { vViewPagerAdapter.addView(connectedCarWidgetView); }
    void setViewPagerAdapter() { vViewPager.setAdapter(vViewPagerAdapter); }

    @Override
    protected String getWidgetTitle() {
        return getContext().getString(R.string.dashboard__smartconnect_widget_title);
    }

    @Override
    protected View getHeaderView() {
        // vHeaderView is an inherited field; the header is created once with the widget title and
        // then reused.
        if (vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView)vHeaderView).setTitle(getWidgetTitle());
        }
        return vHeaderView;
    }
}
