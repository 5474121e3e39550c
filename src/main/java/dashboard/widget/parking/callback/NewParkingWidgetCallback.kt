/*
 * Reports a parking widget fetch outcome: success with a nullable result, or failure with a
 * RetrofitError.
 */
package dashboard.widget.parking.callback

import dashboard.engines.newdashboardfetchresult.parking.NewDashboardParkingWidgetFetchResult

import retrofit.RetrofitError

interface NewParkingWidgetCallback {
    fun success(parkingWidgetFetchResult: NewDashboardParkingWidgetFetchResult?)
    fun failure(error: RetrofitError)
}
