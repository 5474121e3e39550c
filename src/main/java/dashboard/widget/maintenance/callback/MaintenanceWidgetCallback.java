package dashboard.widget.maintenance.callback;

import dashboard.engines.dashboarddatafetchresult.DashboardMaintenanceResult;

import retrofit.RetrofitError;

/**
 * Receives the outcome of a maintenance widget fetch: the parsed Gson result on success, the
 * Retrofit error otherwise.
 */
public interface MaintenanceWidgetCallback {
    /**
     * Callback to fetch MaintenanceWidgetData.
     *
     * @param dashboardMaintenaceResult Result of the fetch call.
     */
    void success(DashboardMaintenanceResult.MaintenanceGsonResult dashboardMaintenaceResult);

    /**
     * Callback for all failure events from fetch call.
     *
     * @param error Retrofit Error.
     */
    void failure(RetrofitError error);
}
