package at.talvenex.smr.net.interceptor

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.util.extensions.addHeaders
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Authentication HttpInterceptor for [OkHttpClient]  which needs to pass
 * authenticationTokens in the header.
 * The request-headers are supplied with the marker header "AUTH_TYPE" in order to
 * determine the needed authenticationToken (if the value was left out, no token is added,
 * so that the interceptor can be applied for all requests and selectively added when needed).
 * The marker header is removed before the request is sent.
 *
 * Supported Authentication flows:
 *  - Basic auth ("BASIC_AUTH") via the headers of [UrlConfiguration]
 *  - OAuth ("OAUTH") via ssoId cookie and [UrlConfiguration]
 *  - OAuth with forwarded Auth ("FORWARDED_OAUTH") via ssoId, x-forwarded-auth header and [UrlConfiguration]
 */
class AuthInterceptor(
    private val authRepository: AuthenticationRepository,
    private val urlConfiguration: UrlConfiguration
) : Interceptor {

    companion object {
        const val AUTHENTICATION_HEADER = "Authorization"
        const val SSOID_HEADER = "Cookie"
        const val SSOID_PREFIX = "ssoId="
        const val FORWARDED_AUTH_HEADER = "x-forwarded-auth"
        const val FORWARDED_AUTH_PREFIX = "session:"
    }

    /**
     * Reads the marker from the original request but builds on a copy without it, so the marker is
     * never sent. A missing or unknown value adds no auth headers.
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val requestBuilder = request.newBuilder().removeHeader("AUTH_TYPE")
        request.header("AUTH_TYPE")?.let {
            when (it) {
                "BASIC_AUTH" -> {
                    requestBuilder.addHeaders(urlConfiguration.headers)
                }
                "OAUTH" -> {
                    // Token headers go in before the configuration headers. addHeader appends
                    // rather than replaces, so both sets are sent.
                    requestBuilder.addOAuthTokenToHeader(SSOID_HEADER, SSOID_PREFIX)
                    requestBuilder.addHeaders(urlConfiguration.headers)
                }
                "FORWARDED_OAUTH" -> {
                    requestBuilder.addOAuthTokenToHeader(SSOID_HEADER, SSOID_PREFIX)
                    // The same token is sent twice. For token "abc", this sends "Cookie:
                    // ssoId=abc" and "x-forwarded-auth: session:abc".
                    requestBuilder.addOAuthTokenToHeader(FORWARDED_AUTH_HEADER, FORWARDED_AUTH_PREFIX)
                    requestBuilder.addHeaders(urlConfiguration.headers)
                }
            }
        }

        // proceed with newly built request
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Blocks the OkHttp calling thread until the repository returns. A null token adds no header,
     * and the request still proceeds.
     */
    private fun Request.Builder.addOAuthTokenToHeader(headerKey: String, headerPrefix: String = "") {
        runBlocking { authRepository.getCurrentAuthenticationToken() }?.let { token ->
            logd("token added to $headerKey")
            addHeader(headerKey, headerPrefix + token)
        }
    }
}
