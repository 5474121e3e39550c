package at.talvenex.smr.net.interceptor

import at.talvenex.smr.data.authentication.AuthenticationRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Authenticator for refreshing invalid tokens. Can be used as OkHttp Authenticator in
 * combination with [OkHttpClient]
 */
class TokenAuthenticator(
    private val authRepository: AuthenticationRepository
) : Authenticator {

    /**
     * OkHttp calls this after an auth challenge response. The returned request is retried; null
     * stops retrying and hands that response to the caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        return try {
            runBlocking {
                // The retry does not pass AuthInterceptor again, so header() puts the refreshed
                // token into the session headers the request already carries, in their place.
                val newToken = authRepository.refreshAuthenticationToken()
                val request = response.request
                request.newBuilder().apply {
                    if (request.header(AuthInterceptor.SSOID_HEADER) != null) header(AuthInterceptor.SSOID_HEADER, AuthInterceptor.SSOID_PREFIX + newToken)
                    if (request.header(AuthInterceptor.FORWARDED_AUTH_HEADER) != null) header(AuthInterceptor.FORWARDED_AUTH_HEADER, AuthInterceptor.FORWARDED_AUTH_PREFIX + newToken)
                }.build()
            }

        } catch (error: Exception) {
            // logout will be triggered if token could not be refreshed
            authRepository.logout()
            // Any failure during refresh logs the user out.
            null
        }
    }
}
