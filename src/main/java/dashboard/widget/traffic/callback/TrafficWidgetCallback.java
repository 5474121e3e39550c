/*
 * Receives the outcome of a traffic widget fetch: the parsed fetch result on success, or the
 * Retrofit error on failure.
 */
package dashboard.widget.traffic.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficWidgetFetchResult;

import retrofit.RetrofitError;

public interface TrafficWidgetCallback {

    void success(DashboardTrafficWidgetFetchResult dashboardTrafficWidgetFetchResult);

    void failure(RetrofitError error);

}
