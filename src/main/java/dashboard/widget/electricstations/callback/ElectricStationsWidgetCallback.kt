/*
 * Result contract for an electric-stations widget request: success carries a fetch result that may
 * be null, and failure carries a Retrofit error that may be null.
 */
package dashboard.widget.electricstations.callback

import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResult

import retrofit.RetrofitError

interface ElectricStationsWidgetCallback {
    
    fun success(electricStationsWidgetFetchResult: DashboardElectricStationsWidgetFetchResult?)
    
    fun failure(error: RetrofitError?)
}
