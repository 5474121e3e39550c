/*
 * Callback contract that receives either a fetched traffic widget result or the failure that
 * stopped it.
 */
package at.talvenex.android.smart_widgets.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;

public interface TrafficWidgetCallback {
    void success(DashboardTrafficWidgetFetchResult result);
    void failure(Throwable throwable);
}
