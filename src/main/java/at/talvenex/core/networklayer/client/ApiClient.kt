/*
 * Callers get the single process-wide client through getInstance() and ask it for a service
 * interface at a base URL. The first request for a URL builds its Retrofit, using the Gson from
 * the core component and RxJava 2 call adapters. Later requests for that URL reuse it, and every
 * Retrofit shares the lazily built OkHttpClient.
 */
package at.talvenex.core.networklayer.client

import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.networklayer.client.interceptor.ApiInterceptor

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 2 client of the newer network layer: one OkHttp client with the [ApiInterceptor], one
 * Retrofit instance per base URL.
 */
class ApiClient private constructor() {

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(ApiInterceptor())
            .build()
    }

    /**
     * Keyed by the exact string, so two URLs that differ only by a trailing slash get separate
     * Retrofit instances. It is only touched inside the synchronized createService.
     */
    private val retrofits = HashMap<String, Retrofit>()

    @Synchronized
    fun <T> createService(service: Class<T>, baseUrl: String): T {
        // If building throws, for example because Retrofit rejects a base URL whose path does not
        // end in "/", nothing is stored and the next call tries again.
        val retrofit = retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(CoreComponentBuilder.getComponent().gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit.create(service)
    }

    companion object {
        private var instance: ApiClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ApiClient {
            // Synchronized on the companion, so concurrent first calls still create a single
            // instance.
            return instance ?: ApiClient().also { instance = it }
        }
    }
}
