/*
 * Reports whether a trip export finished; failure carries a nullable Retrofit error.
 */
package at.talvenex.subappconnectedcar.backend.trip

import retrofit.RetrofitError

public interface ExportTripsCallback {
    public fun onExportTripsSuccess();
    public fun onExportTripsFailure(error: RetrofitError?);
}
