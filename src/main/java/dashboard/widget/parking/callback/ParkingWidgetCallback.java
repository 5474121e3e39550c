/*
 * Carries the result of a parking widget fetch: success with the fetch result, or failure with the
 * Retrofit error.
 */
package dashboard.widget.parking.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardParkingWidgetFetchResult;

import retrofit.RetrofitError;

public interface ParkingWidgetCallback {

    void success(DashboardParkingWidgetFetchResult result);

    void failure(RetrofitError error);
}
