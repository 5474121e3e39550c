/*
 * Declares the Retrofit calls for route search and GPX export; both POST a JSON body and carry the
 * AUTH_TYPE:BASIC_AUTH header.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.model.ErrorResponse
import at.talvenex.smr.net.model.GPXRequest
import at.talvenex.smr.net.model.RouteRequest
import at.talvenex.smr.net.model.RouteResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming

interface RouteService {

    @Headers("AUTH_TYPE:BASIC_AUTH")
    @POST("smr-core/route")
    suspend fun getRoutes(@Body request: RouteRequest): NetworkResponse<RouteResponse, ErrorResponse>

    /**
     * Streaming leaves the GPX body unbuffered, so the caller must read it and then close it.
     */
    @Headers("AUTH_TYPE:BASIC_AUTH")
    @Streaming
    @POST("smr-core/export/route/geo/gpx")
    suspend fun exportRouteGpx(@Body request: GPXRequest): ResponseBody
}
