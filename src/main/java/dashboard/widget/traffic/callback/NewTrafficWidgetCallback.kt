/*
 * Reports a traffic widget fetch outcome: success with a non-null result, or failure with a
 * RetrofitError.
 */
package dashboard.widget.traffic.callback

import dashboard.engines.newdashboardfetchresult.traffic.NewDashboardTrafficWidgetFetchResult

import retrofit.RetrofitError

interface NewTrafficWidgetCallback {
    fun success(trafficWidgetFetchResult: NewDashboardTrafficWidgetFetchResult)
    fun failure(error: RetrofitError)
}
