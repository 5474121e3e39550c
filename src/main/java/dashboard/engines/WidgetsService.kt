/*
 * Declares the Retrofit endpoints for dashboard widgets; WidgetsEngine builds the implementation
 * through ApiClient with the configured base URL. Paths starting with a slash resolve against the
 * host root and drop any path in the base URL. The gis- paths have no leading slash, so they
 * append to the base URL's path. Endpoints returning Call are run with enqueue. The two POST
 * endpoints return Observable<Response<...>>, which emits non-2xx replies as ordinary Response
 * values instead of errors, so the caller must inspect each response.
 */
package dashboard.engines

import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult
import dashboard.engines.dashboarddatafetchresult.DashboardMaintenanceResult
import dashboard.engines.dashboarddatafetchresult.DashboardPromotionResult
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardTrafficAlertWidgetGsonResponse
import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.fuel.DashboardWidgetFetchResult
import dashboard.engines.newdashboardfetchresult.parking.DashboardParkingWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.partners.DashboardPartnerWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.sites.DashboardSitesWidgetFetchResultDTO
import dashboard.engines.newdashboardfetchresult.traffic.DashboardTrafficWidgetFetchResultDTO
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

// ------------------------------------------------------------------------------------------------------------------------
interface WidgetsService {

    @GET("/msg/dashboard")
    fun fetchDashboardData(
            @QueryMap parameters: Map<String, String>): Call<DashboardDataFetchResult>

    /**
     * Uses the shared device_position constant, while the traffic alert endpoint below writes the
     * same name as a literal; both send the same query key.
     */
    @GET("/msg/promotion/widget")
    fun fetchPromotionWidget(
            @Query(sFetchDashboardDataParameterKeyDevicePosition) device_position: String): Call<DashboardPromotionResult.DashboardPromotionGsonResult>

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("/msg/maintenance/widget")
    fun fetchMaintenanceWidget(): Call<DashboardMaintenanceResult.MaintenanceGsonResult>

    @GET("/msg/traffic_alert/widget_v2")
    fun fetchTrafficAlertWidget(
            @Query("device_position") device_position: String): Call<DashboardTrafficAlertWidgetGsonResponse>

    @GET("gis-talvenex/talvenex/list")
    fun fetchSitesWidget(@QueryMap parameters: Map<String, String>): Call<DashboardSitesWidgetFetchResultDTO>

    /**
     * The whole caller map becomes the query string, and an empty map sends no query parameters.
     */
    @GET("gis-fuel/fuel/list")
    fun fetchFuelWidget(@QueryMap parameters: Map<String, String>): Call<DashboardWidgetFetchResult>

    @GET("gis-parking/parking/list")
    fun fetchParkingWidget(@QueryMap parameters: Map<String, String>): Call<DashboardParkingWidgetFetchResultDTO>

    @GET("gis-efuel/efuel/list")
    fun fetchElectricStationsWidget(@QueryMap parameters: Map<String, String>): Call<DashboardElectricStationsWidgetFetchResultDTO>


    /**
     * POST that sends both a query map and a body; the Retrofit converter serializes the body
     * object.
     */
    @POST("gis-multi/multi/partner")
    fun fetchPartnerWidget(
            @QueryMap parameters: Map<String, String>,
            @Body bodyParameters: PartnersRequestBody): Observable<Response<DashboardPartnerWidgetFetchResultDTO>>

    @POST("gis-traffic/traffic/current/search")
    fun fetchTrafficEventsList(
            @QueryMap parameters: Map<String, String>,
            @Body bodyParameters: TrafficEventsListRequestBody
    ): Observable<Response<DashboardTrafficWidgetFetchResultDTO>>
}
// ------------------------------------------------------------------------------------------------------------------------
