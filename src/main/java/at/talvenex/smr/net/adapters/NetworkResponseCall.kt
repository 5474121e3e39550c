/*
 * Wraps a Retrofit Call so that each outcome reaches the callback through onResponse as a
 * NetworkResponse, and never through onFailure. HTTP successes, HTTP errors and thrown failures
 * are each mapped to a NetworkResponse variant. Only enqueue is supported, because execute throws.
 * Cancellation, request, timeout and the executed flag are forwarded to the delegate.
 */
package at.talvenex.smr.net.adapters

import at.talvenex.smr.net.api.NetworkResponse
import java.io.IOException
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

class NetworkResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    internal val errorConverter: Converter<ResponseBody, E>,
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<S, E>>) {
        // Each branch below wraps its result in Response.success, so callers always read the
        // outcome from the body.
        return delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                val body = response.body()
                val code = response.code()
                val error = response.errorBody()

                // isSuccessful is true for codes 200 through 299.
                if (response.isSuccessful) {
                    if (body != null) {
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.Success(body))
                        )
                        return
                    } else {
                        // Response is successful but the body is null. This can happen
                        // when using the Unit return type and the response doesn't contain
                        // any content.
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.UnknownError(null))
                        )
                        return
                    }
                } else {
                    // if the error body is missing or can't be converted, fall back to null
                    val errorBody: E? = if (error != null && error.contentLength() != 0L) {
                        try {
                            errorConverter.convert(error)
                        } catch (e: Exception) {
                            // A converter failure is swallowed, so the result becomes
                            // UnknownError(null) below.
                            null
                        }
                    } else {
                        null
                    }

                    // An ApiError keeps the HTTP status code, e.g. 404, next to the decoded error
                    // body.
                    if (errorBody != null) {
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.ApiError(errorBody, code))
                        )
                    } else {
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.UnknownError(null))
                        )
                    }
                }
            }

            // An IOException becomes NetworkError, and any other throwable is kept inside
            // UnknownError.
            override fun onFailure(call: Call<S>, throwable: Throwable) {
                val networkResponse = when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    else -> NetworkResponse.UnknownError(throwable)
                }

                callback.onResponse(this@NetworkResponseCall, Response.success(networkResponse))
            }
        })
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    /**
     * The copy wraps a clone of the delegate with the same converter, so it can be enqueued again.
     */
    override fun clone(): NetworkResponseCall<S, E> {
        return NetworkResponseCall(delegate.clone(), errorConverter)
    }

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun cancel() {
        delegate.cancel()
    }

    /**
     * A synchronous call is not mapped, so callers must use enqueue.
     */
    override fun execute(): Response<NetworkResponse<S, E>> {
        throw UnsupportedOperationException("NetworkResponseCall doesn't support execute")
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
