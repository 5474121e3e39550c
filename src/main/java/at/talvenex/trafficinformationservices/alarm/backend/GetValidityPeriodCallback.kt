/*
 * Adapts a Retrofit validity-period request to AlarmEngine.ValidityPeriodCallback: the body,
 * possibly null, goes straight to onSuccess, and any failure becomes onError without the
 * RetrofitError, so error details are dropped.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.ValidityPeriodGsonResponse
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class GetValidityPeriodCallback(private val callback: AlarmEngine.ValidityPeriodCallback) :
    Callback<ValidityPeriodGsonResponse> {
    override fun success(validityPeriodGsonResponse: ValidityPeriodGsonResponse?, response: Response) {
        callback.onSuccess(validityPeriodGsonResponse)
    }

    override fun failure(error: RetrofitError) {
        callback.onError()
    }
}
