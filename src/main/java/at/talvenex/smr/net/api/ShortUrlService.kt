/*
 * Posts a ShortUrlRequest to smr-core/short-urls; Retrofit's Response wrapper leaves HTTP error
 * statuses for callers to check.
 */
package at.talvenex.smr.net.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ShortUrlService {
    @POST("smr-core/short-urls")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getShortUrl(@Body shortUrlRequest: ShortUrlRequest): Response<ShlinkResponse>
}
