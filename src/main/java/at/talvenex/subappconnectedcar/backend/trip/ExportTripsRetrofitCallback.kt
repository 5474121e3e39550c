/*
 * Passes the outcome of a trip export request to ExportTripsCallback; only the failure path
 * carries the Retrofit error.
 */
package at.talvenex.subappconnectedcar.backend.trip

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class ExportTripsRetrofitCallback(private val callback: ExportTripsCallback) : Callback<Void> {

    override fun success(source: Void?, response: Response?) {
        callback.onExportTripsSuccess()
    }

    override fun failure(error: RetrofitError) {
        callback.onExportTripsFailure(error)
    }
}
