package at.talvenex.fusion.user.userservice.apiclient.interceptor

import at.talvenex.fusion.user.userservice.apiclient.UserApiClientUtil
import java.io.IOException
import java.util.UUID
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * This interceptor intercepts the request and the response from the user service login endpoint.
 * It adds the configured headers, the User-agent header and a request id to the request.
 * From the response headers it extracts the ssoId cookie and keeps its value as auth token.
 * A failed call is turned into an error response with code 500.
 *
 * @param userApiClientUtil utility for user Api client operations
 * @param userAgentProvider provider for User-Agent info
 */
class UserLoginRequestInterceptor(
    private val userApiClientUtil: UserApiClientUtil,
    private val userAgentProvider: UserAgentProvider? = null,
) : Interceptor {
    /**
     * Replaced only when a response carries a non-blank ssoId; other responses keep the previous
     * token.
     */
    var authToken: String? = null
        private set
    var headers: Map<String, String>? = null
    var manualLogin = false

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            headers?.forEach {
                // addHeader appends, so a header already on the request gets a second value
                // instead of being replaced.
                this.addHeader(it.key, it.value)
            }
            // No User-agent is added without a provider; a manual login sends e.g. "info-ML".
            userAgentProvider?.let { provider ->
                addHeader(
                    "User-agent",
                    if (manualLogin) "${provider.userAgentInfo()}-$MANUAL_LOGIN_USER_AGENT_FLAG" else provider.userAgentInfo()
                )
            }
            // A new id on every intercept call, so repeated calls never share one.
            val requestId = UUID.randomUUID().toString()
            addHeader("X-Request-Id", requestId)
        }.build()

        // Only IOException becomes a 500 response, so callers get a Response instead of an
        // exception; other exceptions still propagate.
        return try {
            chain.proceed(request).also { response ->
                extractSsoIdCookie(response.headers)?.let {
                    authToken = it
                }
            }
        } catch (exception: IOException) {
            errorResponse(request, exception)
        }
    }

    private fun extractSsoIdCookie(headers: Headers): String? {
        // Every Set-Cookie value is checked, so the ssoId is found whichever header carries it.
        return headers.values("Set-Cookie").firstNotNullOfOrNull { cookie ->
            userApiClientUtil.extractSessionId(cookie)?.takeIf { it.isNotBlank() }
        }
    }

    private fun errorResponse(request: Request, exception: Exception): Response {
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(500)
            .message(exception.message ?: "Unknown error!")
            .body(errorResponseBody(exception.message))
            .build()
    }

    private fun errorResponseBody(exceptionMessage: String?): ResponseBody {
        return "An unexpected error occurred: $exceptionMessage".toResponseBody("text/plain".toMediaType())
    }

    companion object {
        private const val MANUAL_LOGIN_USER_AGENT_FLAG = "ML"
    }
}
