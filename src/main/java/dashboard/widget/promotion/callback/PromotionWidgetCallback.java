/*
 * Receives the outcome of a promotion fetch: success gets the promotion result and failure gets
 * the Retrofit error.
 */
package dashboard.widget.promotion.callback;

import dashboard.engines.dashboarddatafetchresult.DashboardPromotionResult;

import retrofit.RetrofitError;

public interface PromotionWidgetCallback {

	void success(DashboardPromotionResult dashboardWidgetResult);

	void failure(RetrofitError retrofitError);

}
