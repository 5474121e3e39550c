/*
 * Adapts the Retrofit VehicleService to VehicleApi by turning Retrofit's asynchronous callback
 * into FetchVehiclesCallback calls.
 */
package at.talvenex.baseassistance.backend.vehicle

import at.talvenex.core.user.GsonUserResponse
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class VehicleApiImpl(private val service: VehicleService) : VehicleApi {

    override fun fetchUserVehicles(callback: FetchVehiclesCallback) {
        service.fetchUserVehicles(true, object : Callback<GsonUserResponse> {
            override fun success(userResponse: GsonUserResponse?, response: Response?) {
                // A null response body or null user gives null rather than an empty list.
                callback.success(userResponse?.user?.vehicles)
            }

            override fun failure(error: RetrofitError?) {
                // The RetrofitError becomes the cause, which callers read back through
                // error.cause.
                callback.failure(RuntimeException(error))
            }
        })
    }
}
