/*
 * Callback contract that receives either a fetched fuel widget result or the failure that stopped
 * it.
 */
package at.talvenex.android.smart_widgets.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardFuelWidgetFetchResult;

public interface FuelWidgetCallback {
    void success(DashboardFuelWidgetFetchResult result);
    void failure(Throwable throwable);
}
