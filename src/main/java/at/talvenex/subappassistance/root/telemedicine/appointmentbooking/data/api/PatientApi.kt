/*
 * Sends a POST with the given body to an endpoint path and returns the raw OkHttp response.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.data.api

import java.io.IOException
import okhttp3.RequestBody
import okhttp3.Response

interface PatientApi {

    @Throws(
        IllegalArgumentException::class,
        IllegalStateException::class,
        IOException::class
    )
    suspend fun executePostRequest(endpoint: String, requestBody: RequestBody): Response
}
