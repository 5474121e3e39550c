/*
 * Callback contract for a sites widget data fetch, which receives either the fetch result or the
 * Retrofit error.
 */
package dashboard.widget.sites.callback;

import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardSitesWidgetFetchResult;

import retrofit.RetrofitError;

public interface SitesWidgetCallback
{
    void success(DashboardSitesWidgetFetchResult widgetData);

    void failure(RetrofitError e);
}
