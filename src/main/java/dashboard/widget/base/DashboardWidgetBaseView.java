/*
 * Provides the card frame shared by dashboard widgets: a root container holding a header slot, a
 * content area and an optional footer with a separator. Subclasses supply the content, header and
 * footer views, which the constructor places once; the update methods swap the header or footer
 * later. Dashboard mode switches the card colour and footer visibility, and a loading placeholder
 * can be added to and removed from the content area.
 */
package dashboard.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import at.talvenex.dashboard.R;
import at.talvenex.shared.loading.LoadingPlaceholderView;

import dashboard.DashboardModeReceptor;
import dashboard.widget.DashboardSimpleMessageWidgetView;

public abstract class DashboardWidgetBaseView extends CardView implements DashboardModeReceptor {

    /**
     * Created after init(), so it is still null while the subclass hooks run during construction.
     */
    private final LoadingPlaceholderView mLoadingView;
    private LinearLayout vRootContainer;
    protected LinearLayout vHeaderContainer;
    protected LinearLayout vContentContainer;
    private View vFooterSeparator;
    protected View vHeaderView;
    protected View vFooterView;
    // 1 = standard mode, 2 = compact mode
    protected int mDashboardMode = DASHBOARD_MODE_NORMAL;

    public DashboardWidgetBaseView(Context context) {
        super(context);
        // init() runs inside the constructor, so subclass overrides of getContentView and
        // getFooterView execute before the subclass's own fields are initialised.
        init();
        mLoadingView = new LoadingPlaceholderView(context);
        mLoadingView.setPlaceholderLayout(R.layout.dashboard__widget_poi_loading_placeholder_layout);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dashboard__widget_base_view_layout, this, true);

        vRootContainer = findViewById(R.id.dashboard__widget_root_container);
        vHeaderContainer = findViewById(R.id.dashboard__widget_header_view);
        vContentContainer = findViewById(R.id.dashboard__widget_content_container);
        vFooterSeparator = findViewById(R.id.dashboard__widget_footer_separator);

        updateHeaderView();
        View contentView = getContentView();
        if (contentView != null) {
            // Index 0 places the content ahead of any child already present in the inflated
            // container.
            vContentContainer.addView(contentView,0);
        }

        updateFooterView();
        updateViewAccordingToDashboardMode();
    }

    @Override
    public void setDashboardMode(int dashboardMode) {
        // An invalid mode leaves the previous mode in place, but the view is still refreshed
        // below.
        if (Helper.isValidDashboardMode(dashboardMode)) {
            mDashboardMode = dashboardMode;
        }
        updateViewAccordingToDashboardMode();
    }

    protected View getHeaderView(){
        return null;
    };

    protected String getWidgetTitle(){
        return null;
    }

    protected void updateHeaderView() {
        // The previous header is removed first so that repeated calls do not stack headers.
        if(vHeaderView!=null){
            vHeaderContainer.removeView(vHeaderView);
        }
        vHeaderView = getHeaderView();
        if (vHeaderView != null) {
            vHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            vHeaderContainer.addView(vHeaderView);
        }
    }

    protected void updateFooterView() {
        if (vFooterView != null) {
            vRootContainer.removeView(vFooterView);
        }
        vFooterView = getFooterView();
        if (vFooterView != null) {
            vFooterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            vRootContainer.addView(vFooterView);
        } else {
            // When a footer is present the separator is left untouched here;
            // updateViewAccordingToDashboardMode decides whether it is shown.
            vFooterSeparator.setVisibility(GONE);
        }
    }


    public void showErrorView(DashboardSimpleMessageWidgetView errorView) {
        // Clears every content child, including the loading placeholder and subclass items, before
        // showing the error.
        vContentContainer.removeAllViews();
        vContentContainer.addView(errorView);
        updateFooterView();
        updateViewAccordingToDashboardMode();
    }

    protected abstract View getFooterView();

    protected abstract View getContentView();

    protected void updateViewAccordingToDashboardMode() {
        // Compact mode hides both footer and separator; in normal mode the separator is shown only
        // when a footer exists.
        if (mDashboardMode == DASHBOARD_MODE_COMPACT) {
            setCardBackgroundColor(getResources().getColor(R.color.dashboard_compact__widget_background_color));
            vFooterSeparator.setVisibility(GONE);
            if (vFooterView != null) {
                vFooterView.setVisibility(GONE);
            }
        } else {
            setCardBackgroundColor(getResources().getColor(R.color.dashboard__card_background));
            if (vFooterView!= null) {
                vFooterView.setVisibility(VISIBLE);
                vFooterSeparator.setVisibility(VISIBLE);
            }
        }
    }

    public void showLoadingView() {
        if(this.mLoadingView != null) {
            // The placeholder is appended after the existing content; hideLoadingView must run
            // before it is shown again, since a view that already has a parent cannot be added a
            // second time.
            vContentContainer.addView(this.mLoadingView);
            this.mLoadingView.startAnimation();
        }
    }

    public void hideLoadingView() {
        if(this.mLoadingView != null) {
            this.mLoadingView.stopAnimation();
            vContentContainer.removeView(this.mLoadingView);
        }
    }
}
