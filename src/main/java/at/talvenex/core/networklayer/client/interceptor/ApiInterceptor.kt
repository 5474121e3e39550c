package at.talvenex.core.networklayer.client.interceptor

import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.networking.apiclients.apiclientinfo.APIClientInfo

import okhttp3.Interceptor
import okhttp3.Response

import javax.inject.Inject

/**
 * Adds the client parameters of [APIClientInfo] to every request of the networklayer client, as
 * the msg client does for its own requests.
 */
class ApiInterceptor : Interceptor {

    @Inject
    lateinit var apiClientInfo: APIClientInfo

    init {
        CoreComponentBuilder.getComponent().inject(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
            .addQueryParameter("client_name", apiClientInfo.clientName)
            .addQueryParameter("client_version", apiClientInfo.clientVersion)
            .addQueryParameter("device_type", apiClientInfo.deviceType)
        apiClientInfo.customer?.let { url.addQueryParameter("customer", it) }
        val builder = request.newBuilder().url(url.build())
        apiClientInfo.userAgent?.let { builder.header("User-Agent", it) }
        return chain.proceed(builder.build())
    }
}
