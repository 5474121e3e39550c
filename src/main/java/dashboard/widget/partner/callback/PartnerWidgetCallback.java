/*
 * Receives the outcome of a partner widget fetch: success gets the fetched result and failure gets
 * the Retrofit error.
 */
package dashboard.widget.partner.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPartnerWidgetFetchResult;

import retrofit.RetrofitError;

public interface PartnerWidgetCallback {

	void success(DashboardPartnerWidgetFetchResult partnerWidgetResult);

	void failure(RetrofitError retrofitError);

}
