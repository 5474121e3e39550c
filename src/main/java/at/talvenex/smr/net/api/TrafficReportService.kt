/*
 * Declares two Retrofit suspend calls that both send the header AUTH_TYPE with value BASIC_AUTH:
 * one fetches the report configuration, the other posts a multipart report.
 */
package at.talvenex.smr.net.api

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Defines the endpoints of the traffic report API.
 */
interface TrafficReportService {
    @GET("msg/traffic/report_config")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun getTrafficReportConfig(): TrafficReportResponse

    /**
     * Returning Response<Void> means a non-2xx status does not throw, so the caller must check
     * isSuccessful; the config call throws HttpException instead.
     */
    @POST("msg/traffic/report")
    @Headers("AUTH_TYPE:BASIC_AUTH")
    suspend fun submitTrafficReport(@Body request: MultipartBody): Response<Void>
}
