package at.talvenex.clubcard.api

import at.talvenex.clubcard.api.response.UserResponseDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap

/**
 * User Club Card Service
 */
internal interface UserClubCardService {
    /**
     * Get the user and club card details.
     */
    @GET("/msg/user/v3")
    suspend fun userClubCardInfo(
        @Header("Cookie") ssoId: String,
        @Header("User-agent") userAgent: String,
        @Header("X-Request-Id") xRequestId: String,
        @QueryMap options: Map<String, String> /* Extra options */
    ):

    Response<UserResponseDTO>
}
