/*
 * Shows traffic events as the rows of a POI dashboard widget by filling in the hooks of its base
 * view. It builds the header once, makes one row view for each traffic event, and adds a footer
 * whose left button calls the open-sub-app listener. When the inherited dashboard mode is compact,
 * each row gets a smaller icon, no favorite star and white text.
 */
package dashboard.widget.traffic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.WidgetTrafficEvent;
import at.talvenex.trafficinformationservices.alarm.view.TrafficListItemView;

import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

public class DashboardTrafficEventsWidgetView extends DashboardWidgetPOIBaseView {

    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardTrafficEventsWidgetView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        //NOT REQUIRED
        return null;
    }

    @Override
    protected View getHeaderView() {
        if (vHeaderView == null) {
            // The header is built only on the first call, so the title is set once and later calls
            // return the same header.
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView) vHeaderView).setTitle(getWidgetTitle());
        }

        return vHeaderView;
    }

    @Override
    protected View getListItemView(POIModel poiModel) {
        // Models of any other type get no row (null), so only WidgetTrafficEvent entries are
        // shown.
        if (!(poiModel instanceof WidgetTrafficEvent)) {
            return null;
        }
        TrafficListItemView trafficListItemView =
                new TrafficListItemView(getContext());

        // 2 = dashboard compact mode
        if (mDashboardMode == DASHBOARD_MODE_COMPACT) {
            listItemViewForDashboardCompact(trafficListItemView);
        }

        return trafficListItemView;
    }

    @Override
    protected String getWidgetTitle() {
        return "Verkehrsinformationen";
    }

    @Override
    protected View getFooterView() {
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
        }
        // The left button is enabled again with a new listener on every call, even when the footer
        // is reused.
        vFooterView.enableLeftButton(getContext()
                        .getResources()
                        .getString(R.string.dashboard__widget_footer_left_button_text),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at click time, so a listener set after the
                        // footer was built still works. If the listener is null, the click does
                        // nothing.
                        if (DashboardTrafficEventsWidgetView.this.openSubAppClickedListener != null) {
                            DashboardTrafficEventsWidgetView.this.openSubAppClickedListener.onSubAppClicked();
                        }
                    }
                });
        return vFooterView;
    }

    @Override
    public void listItemViewForDashboardCompact(View view) {
        // Callers must pass a TrafficListItemView, or this cast throws.
        TrafficListItemView trafficView = (TrafficListItemView) view;

        ViewGroup.LayoutParams iconParam = trafficView.vIconContainer.getLayoutParams();
        iconParam.width = mDashboardIconSize;
        iconParam.height = mDashboardIconSize;

        trafficView.vFavoriteStarImageView.setVisibility(View.GONE);

        trafficView.vTitleTextView.setTextColor(getResources().getColor(R.color.white));
        trafficView.vDistanceTextView.setTextColor(getResources().getColor(R.color.white));

        // Setting the edited params back applies the square icon size, mDashboardIconSize on each
        // side.
        trafficView.vIconContainer.setLayoutParams(iconParam);
    }
}
