/*
 * Declares the Retrofit calls that read, set and delete the user's saved base at one endpoint,
 * each sent with an AUTH_TYPE header.
 */
package at.talvenex.smr.net.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

interface TalvenexBaseService {
  @Headers("AUTH_TYPE:OAUTH")
  @GET("my-geo/favorites/my-talvenex-base")
  suspend fun getTalvenexBase(): Response<TalvenexBaseResponse>

  /**
   * Unlike the read, this call is not wrapped in Response, so a non-2xx reply throws instead of
   * being returned.
   */
  @Headers("AUTH_TYPE:OAUTH")
  @PUT("my-geo/favorites/my-talvenex-base")
  suspend fun setTalvenexBase(@Body base: TalvenexBaseUpdateBody)

  @Headers("AUTH_TYPE:OAUTH")
  @DELETE("my-geo/favorites/my-talvenex-base")
  suspend fun deleteTalvenexBase()
}
