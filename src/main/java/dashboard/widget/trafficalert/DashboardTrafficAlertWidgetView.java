/*
 * Renders a dashboard widget that lists monitored traffic routes. A caller passes a fetched
 * response to setDashboardTrafficAlertWidgetGsonResponse, which rebuilds one row per route inside
 * a reusable vertical container and places that container in the inherited content container.
 * showDashboardTrafficAlertNoResponseView instead swaps that content for an error view. A row tap
 * resolves its route through AlarmEngineImpl and goes to the item listener, and the footer's left
 * button goes to the open-sub-app listener. Both listeners are read when tapped, so they may be
 * set before or after the rows are built.
 */
package dashboard.widget.trafficalert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import at.talvenex.dashboard.R;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute;
import at.talvenex.trafficinformationservices.alarm.view.TrafficAlertListItemView;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse;
import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetBaseView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;
import dashboard.widget.error.DashboardWidgetErrorView;

public class DashboardTrafficAlertWidgetView extends DashboardWidgetBaseView {

    /**
     * Rows stop being added once itemCount exceeds this value. With the check in setupItems,
     * counts 0, 1 and 2 each add a row and the loop breaks at 3, so at most three rows appear.
     */
    private static final Integer MONITORED_ROUTES_NUMBER_LIMIT = 2;

    public interface OnItemClickedListener {
        void onItemClicked(MonitoredRoute monitoredRoute);
    }

    /**
     * Holds the last response passed in. setupItems reads it, so it must be set and non-null
     * before setupItems runs.
     */
    private DashboardTrafficAlertWidgetGsonResponse dashboardTrafficAlertWidgetGsonResponse;
    private OnItemClickedListener onItemClickedListener;
    protected DashboardWidgetPOIBaseView.OpenSubAppClickedListener openSubAppClickedListener;

    private LinearLayout vItemsContainer;
    private DashboardWidgetBaseFooterView vFooterView;

    public DashboardTrafficAlertWidgetView(Context context) {
        super(context);
        // Created once and reused across every rebuild; setupItems empties it rather than
        // replacing it.
        vItemsContainer = new LinearLayout(context);
        vItemsContainer.setOrientation(LinearLayout.VERTICAL);
        vItemsContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    @Override
    protected View getContentView() {
        // Returns no content view. Rows are added straight into the inherited content container by
        // setupItems and showDashboardTrafficAlertNoResponseView.
        return null;
    }

    @Override
    protected View getHeaderView() {
        // Built on the first request and then cached in the inherited field, so the title is set
        // only once.
        if (vHeaderView == null) {
            vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView) vHeaderView).setTitle(getWidgetTitle());
        }
        return vHeaderView;
    }

    @Override
    protected View getFooterView() {
        // Created once. The click handler checks openSubAppClickedListener when tapped, so a
        // listener set after this runs still gets the click, and a tap with no listener does
        // nothing.
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text), new OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (openSubAppClickedListener != null) {
                        openSubAppClickedListener.onSubAppClicked();
                    }
                }
            });
        }
        return vFooterView;
    }

    @Override
    protected String getWidgetTitle() {
        return getContext().getString(R.string.dashboard__traffic_alert_title);
    }

    public void setOpenSubAppClickedListener(DashboardWidgetPOIBaseView.OpenSubAppClickedListener openSubAppClickedListener) {
        this.openSubAppClickedListener = openSubAppClickedListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Stores the response and rebuilds the rows at once. A null argument fails in setupItems when
     * its list field is read.
     */
    public void setDashboardTrafficAlertWidgetGsonResponse(DashboardTrafficAlertWidgetGsonResponse dashboardTrafficAlertWidgetGsonResponse) {
        this.dashboardTrafficAlertWidgetGsonResponse = dashboardTrafficAlertWidgetGsonResponse;
        setupItems();
    }

    /**
     * Replaces whatever the content container holds, including the route rows, with the given
     * error view.
     */
    public void showDashboardTrafficAlertNoResponseView(DashboardWidgetErrorView dashboardTrafficAlertErrorView) {
        vContentContainer.removeAllViews();
        vContentContainer.addView(dashboardTrafficAlertErrorView);
    }

    private void setupItems() {
        // Both containers are emptied first so that repeated calls don't stack rows. Removing
        // vItemsContainer from the content container also lets it be added again at the end, since
        // a view can have only one parent.
        vContentContainer.removeAllViews();
        vItemsContainer.removeAllViews();

        Integer itemCount = 0;
        // With a null list nothing is added back, so the content area stays empty.
        if (dashboardTrafficAlertWidgetGsonResponse.routeAlertConfigDashboardInformation != null) {
            for (final DashboardTrafficAlertWidgetGsonResponse.TrafficRouteAlertConfigDashboardInformation item : dashboardTrafficAlertWidgetGsonResponse.routeAlertConfigDashboardInformation) {
                if (itemCount > MONITORED_ROUTES_NUMBER_LIMIT) {
                    break;
                }

                TrafficAlertListItemView view = new TrafficAlertListItemView(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The tap looks up the current MonitoredRoute by the row's identifier. If the
                // listener is unset, or the alarm engine has no route with that identifier, the
                // tap is ignored.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (onItemClickedListener != null) {
                            MonitoredRoute monitoredRoute = AlarmEngineImpl.INSTANCE.getMonitoredRoute(item.routeAlertConfigIdentifier);
                            if (monitoredRoute != null) {
                                onItemClickedListener.onItemClicked(monitoredRoute);
                            }
                        }
                    }
                });

                // Maps each route state to an icon. UNDEFINED and any state not listed here, such
                // as null, both fall back to the grey light.
                if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.BLOCKED) {
                    view.vIconImageView.setImageResource(R.drawable.road_closed);
                } else if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.FREE) {
                    view.vIconImageView.setImageResource(R.drawable.signal_light_green);
                } else if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.HEAVY) {
                    view.vIconImageView.setImageResource(R.drawable.signal_light_yellow);
                } else if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.HEAVY_DELAY) {
                    view.vIconImageView.setImageResource(R.drawable.signal_light_red);
                } else if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.SNOW_CHAINS) {
                    view.vIconImageView.setImageResource(R.drawable.snow_chains);
                } else if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.PUBLIC_WARNING) {
                    view.vIconImageView.setImageResource(R.drawable.public_warning);
                } else if (item.getMonitoredRouteState() == DashboardTrafficAlertWidgetGsonResponse.MonitoredRouteState.UNDEFINED) {
                    view.vIconImageView.setImageResource(R.drawable.signal_light_grey);
                } else {
                    view.vIconImageView.setImageResource(R.drawable.signal_light_grey);
                }
                // The same content description is used for every state, so it does not say which
                // icon is shown.
                view.vIconImageView.setContentDescription(getContext().getString(R.string.dashboard__traffic_alert_icon_content_description));

                view.vTitleTextView.setText(item.monitoredRouteTitle);
                view.vSubtitleTextView.setText(item.description);

                vItemsContainer.addView(view);

                itemCount++;
            }

            // Added only after all rows are built, and only when the list was non-null.
            vContentContainer.addView(vItemsContainer);
        }
    }
}
