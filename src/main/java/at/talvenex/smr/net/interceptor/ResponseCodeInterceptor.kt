package at.talvenex.smr.net.interceptor

import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor which transforms ambiguous response codes 204 and 205 to a 200 code.
 */
class ResponseCodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        var response = chain.proceed(chain.request())
        // check success or otherwise return it directly
        if (response.isSuccessful) {
            // A 204 or 205 response has no content, so it is passed on as 200 with a body callers
            // can read.
            if (response.code == 204 || response.code == 205) {
                // keep the existing body if its length is known
                return if (response.body?.contentLength() ?: -1L >= 0) {
                    response.newBuilder()
                        .code(HttpURLConnection.HTTP_OK)
                        .build()
                } else {
                    // otherwise an empty response body is set
                    response.newBuilder()
                        .code(HttpURLConnection.HTTP_OK)
                        .body("".toResponseBody("text/plain".toMediaType()))
                        .build()
                }
            }
        }

        return response
    }
}
