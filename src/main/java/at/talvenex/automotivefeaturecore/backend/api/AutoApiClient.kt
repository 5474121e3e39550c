/*
 * Hands out Retrofit service proxies for the car app's back ends from one lazily created shared
 * instance. Every service shares one OkHttp client, with a 15 s connect and 30 s read timeout, and
 * one Gson. A Retrofit instance is built once per base URL, cached and reused by later calls for
 * that URL.
 */
package at.talvenex.automotivefeaturecore.backend.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 2 client of the car app: one OkHttp client, one Retrofit instance per base URL, Gson
 * for the GIS answers (the models carry @SerializedName).
 */
class AutoApiClient private constructor() {

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private val gson = Gson()

    private val retrofits = HashMap<String, Retrofit>()

    /**
     * Synchronized because the cache is a plain HashMap, so two threads cannot build separate
     * Retrofit instances for one base URL.
     */
    @Synchronized
    fun <T> createService(service: Class<T>, baseUrl: String): T {
        val retrofit = retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        return retrofit.create(service)
    }

    companion object {
        private var instance: AutoApiClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AutoApiClient {
            return instance ?: AutoApiClient().also { instance = it }
        }
    }
}
