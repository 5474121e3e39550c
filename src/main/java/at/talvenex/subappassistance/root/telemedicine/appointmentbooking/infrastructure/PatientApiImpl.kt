/*
 * Sends POST requests to the telemedicine patient API. executePostRequest gets its URL from
 * fullUrl, which reads the provider's default environment on each call. It adds every entry of
 * requestHeaders as a header and runs the call through OkHttp. The Response is returned unread, so
 * the caller must close it.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api.PatientApi
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironmentProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class PatientApiImpl(
    private val okHttpClient: OkHttpClient,
    private val requestHeaders: Map<String, String>,
    private val environmentProvider: TelemedicineApiEnvironmentProvider
) : PatientApi {

    override suspend fun executePostRequest(
        endpoint: String,
        requestBody: RequestBody
    ): Response {

        val request = Request.Builder()
            .url(fullUrl(endpoint))
            .post(requestBody).apply {
                requestHeaders.forEach {
                    addHeader(it.key, it.value)
                }
            }
            .build()
        return okHttpClient.newCall(request).execute()
    }

    private fun fullUrl(endpoint: String): String {
        val environment = environmentProvider.defaultEnvironment()
        return "${environment.baseUrl}${environment.path}$endpoint"
    }
}
