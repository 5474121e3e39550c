/*
 * Receives the result of a fuel widget fetch: a possibly null result on success, or the Retrofit
 * error on failure.
 */
package dashboard.widget.fuel.callback

import dashboard.engines.newdashboardfetchresult.fuel.NewDashboardFuelWidgetFetchResult
import retrofit.RetrofitError

interface NewFuelWidgetCallback {
    fun success(fuelWidgetFetchResult: NewDashboardFuelWidgetFetchResult?)
    fun failure(error: RetrofitError)
}
