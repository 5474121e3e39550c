/*
 * Retrofit declaration of the user endpoint; the Callback parameter makes the call asynchronous.
 */
package at.talvenex.baseassistance.backend.vehicle

import at.talvenex.core.user.GsonUserResponse
import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Query

interface VehicleService {

    /**
     * vehiclesV2 is sent as the vehicles_v2 query parameter.
     */
    @GET("/msg/user/v3")
    fun fetchUserVehicles(@Query("vehicles_v2") vehiclesV2: Boolean, userResponseCallback: Callback<GsonUserResponse>)

}
