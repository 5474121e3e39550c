/*
 * Retrofit CallAdapter that makes Retrofit decode the body as successType. It wraps each Call in a
 * NetworkResponseCall that carries the converter for error bodies of type E.
 */
package at.talvenex.smr.net.adapters

import at.talvenex.smr.net.api.NetworkResponse
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class NetworkResponseAdapter<S : Any, E : Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, E>,
) : CallAdapter<S, Call<NetworkResponse<S, E>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<S>): Call<NetworkResponse<S, E>> {
        return NetworkResponseCall(call, errorBodyConverter)
    }
}
