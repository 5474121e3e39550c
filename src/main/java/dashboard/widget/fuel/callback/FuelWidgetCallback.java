package dashboard.widget.fuel.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardFuelWidgetFetchResult;

import retrofit.RetrofitError;

/**
 * Receives the outcome of a fuel widget fetch: the result on success, the Retrofit error
 * otherwise.
 */
public interface FuelWidgetCallback {
    /**
     * Callback to fetch DashboardFuelWidgetData.
     *
     * @param dashboardFuelResult Result of the fetch call.
     */
    void success(DashboardFuelWidgetFetchResult dashboardFuelResult);

    /**
     * Callback for all failure events from fetch call.
     *
     * @param error Retrofit Error.
     */
    void failure(RetrofitError error);
}
