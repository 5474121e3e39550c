/*
 * Callback contract: success gets the parsed traffic-alert widget response, failure gets the
 * Retrofit error.
 */
package dashboard.widget.trafficalert.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse;

import retrofit.RetrofitError;

public interface TrafficAlertWidgetCallback {
	void success(DashboardTrafficAlertWidgetGsonResponse dashboardTrafficAlertWidgetGsonResponse);

	void failure(RetrofitError error);
}
