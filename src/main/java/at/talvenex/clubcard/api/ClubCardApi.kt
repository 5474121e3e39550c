/*
 * Fetches the signed-in user's club card data through a Retrofit service and wraps it with the
 * HTTP status code. Each call builds the service, sends the token as "ssoId=<token>", the user
 * agent, a fresh random UUID and a query map holding clubcard=1, then maps the body only when the
 * response succeeded.
 */
package at.talvenex.clubcard.api

import at.talvenex.clubcard.api.mapper.mapClubCard

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.UUID

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ClubCardApi(private val baseUrl: String, private val userAgent: String) {

    suspend fun fetchUserClubCardInfo(authToken: String): ClubCardResult {
        // A new Moshi instance and Retrofit service are built on every fetch; nothing is cached
        // between calls.
        val service = userClubCardService(baseUrl)
        val response = service.userClubCardInfo(
                "ssoId=$authToken",
                userAgent,
                UUID.randomUUID().toString(),
                clubCardInfoQueryParameters())

        val httpStatusCode = response.code()
        // The card info is null for a non-2xx status or an empty body, but the status code is
        // still returned, so callers can tell the cases apart.
        val cardInfo = if (response.isSuccessful) response.body()?.let { mapClubCard(it) } else null

        return ClubCardResult(cardInfo, httpStatusCode)
    }

    private fun userClubCardService(baseUrl: String): UserClubCardService {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.invoke())
            .build()
            .create(UserClubCardService::class.java)
    }

    private fun clubCardInfoQueryParameters(): Map<String, String> {
        val queryParameters = HashMap<String, String>()
        queryParameters[PARAM_CLUB_CARD_INFO] = "1"
        return queryParameters
    }

    data class ClubCardResult(val clubCardInfo: ClubCardInfo?, val statusCode: Int)

    companion object {
        private const val PARAM_CLUB_CARD_INFO = "clubcard"
    }
}
