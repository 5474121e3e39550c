/*
 * Declares suspend Retrofit calls for charging sessions and charge-point availability, and every
 * request carries the AUTH_TYPE header with the value OAUTH.
 */
package at.talvenex.smr.net.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface EpwrChargingService {
    @Headers("AUTH_TYPE:OAUTH")
    @GET("epwr-charging/charging-sessions/active")
    suspend fun getActiveChargingSessions(): List<EpwrChargingSession>

    /**
     * Posts the EpwrFilter as the request body and gets back a list, unlike the lookup by evseId,
     * which returns a single entry.
     */
    @Headers("AUTH_TYPE:OAUTH")
    @POST("epwr-charging/charge-points/search-availabilities")
    suspend fun getAvailabilities(@Body evseIds: EpwrFilter): List<EpwrChargingAvailability>

    @Headers("AUTH_TYPE:OAUTH")
    @GET("epwr-charging/charge-points/{evseId}")
    suspend fun getChargingPointAvailability(@Path("evseId") evseId: String): EpwrChargingAvailability
}
