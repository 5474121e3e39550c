/*
 * Retrofit callback for a request without a response body: success reads the status and failure
 * reads the error body, passing neither on.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class UserLocationCallback : Callback<Void> {
    override fun success(aVoid: Void?, response: Response) {
        response.getStatus()
    }

    override fun failure(error: RetrofitError) {
        error.getBody()
    }
}
