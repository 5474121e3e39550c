/*
 * Requests a short URL from ShortUrlService and returns it, or logs the error body and returns
 * null when the response is unsuccessful.
 */
package at.talvenex.smr.data.shlink

import android.util.Log

import at.talvenex.smr.Smr
import at.talvenex.smr.net.api.ShortUrlRequest
import at.talvenex.smr.net.api.ShortUrlService

class ShlinkRepositoryImpl(private val shortUrlService: ShortUrlService) : ShlinkRepository {

    private val prodDomain = "short.example"

    override suspend fun getShortUrl(url: String): String? {
        // Only the prod environment pins a fixed domain; otherwise domain stays null and the
        // choice is left to the service.
        val domain = if (Smr.environment.value == "prod") prodDomain else null
        val response = shortUrlService.getShortUrl(
            ShortUrlRequest(
                longUrl = url,
                domain = domain
            )
        )
        return if (response.isSuccessful) {
            response.body()?.shortUrl
        } else {
            Log.e(ShlinkRepositoryImpl::class.java.name, "${response.errorBody()}")
            null
        }
    }
}
