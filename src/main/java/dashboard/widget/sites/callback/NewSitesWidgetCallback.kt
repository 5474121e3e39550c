/*
 * Reports a sites widget fetch outcome: success with a nullable result, or failure with a
 * RetrofitError.
 */
package dashboard.widget.sites.callback

import dashboard.engines.newdashboardfetchresult.sites.NewDashboardSitesWidgetFetchResult

import retrofit.RetrofitError

interface NewSitesWidgetCallback {
    fun success(sitesWidgetFetchResult: NewDashboardSitesWidgetFetchResult?)
    fun failure(error: RetrofitError)
}
