/*
 * Dashboard widget view for the sites list, built on the POI base widget view. The base class asks
 * it for header, content, footer and per-item views. Header and footer are created lazily on first
 * request and then reused, and list items are built only for WidgetSite entries. Footer clicks are
 * forwarded to whichever sub-app listener the presenter has set.
 */
package dashboard.widget.sites;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subappsites.backend.engines.WidgetSite;
import at.talvenex.subappsites.view.SitesListItemView;

import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardSitesWidgetView extends DashboardWidgetPOIBaseView {

    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardSitesWidgetView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getWidgetTitle() {
        return "ÖAMTC Standorte";
    }

    @Override
    protected View getHeaderView() {
        // Built once; later calls return the same header.
        if(vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView) vHeaderView).setTitle(getWidgetTitle());
        }
        return vHeaderView;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected View getFooterView() {
        if(vFooterView == null){
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            String openSubAppText = getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text);
            // The listener field is read at click time, so a listener set after the footer exists
            // still receives the click; with none set, the click is ignored.
            vFooterView.enableLeftButton(openSubAppText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(openSubAppClickedListener != null) {
                        openSubAppClickedListener.onSubAppClicked();
                    }
                }
            });
        }

        return vFooterView;
    }

    @Override
    protected View getListItemView(POIModel poiModel) {
        // Any model that is not a WidgetSite yields null.
        View listItemView = null;

        if(poiModel instanceof WidgetSite) {
            SitesListItemView sitesListItemView = new SitesListItemView(getContext());
            listItemView = sitesListItemView;

            // 2 = compact dashboard mode
            if(mDashboardMode == DASHBOARD_MODE_COMPACT) {
                listItemViewForDashboardCompact(sitesListItemView);
            }
        }

        return listItemView;
    }
}
