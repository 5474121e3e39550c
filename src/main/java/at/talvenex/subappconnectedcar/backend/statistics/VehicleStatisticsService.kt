/*
 * Declares the HTTP API for vehicle statistics with Retrofit 1 annotations. There are five GET
 * endpoints under /msg/connectedcar/abonnements/{abonnementId}/statistics. Each method puts the
 * abonnementId into the path and sends from and to as the query parameters filter.from and
 * filter.until. The methods return void and take a retrofit.Callback, so Retrofit runs them
 * asynchronously and delivers the deserialized DTO, or an error, to that callback. Dates travel as
 * plain Strings, so their format is set entirely by the caller.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.dto.StatisticsRouteGeometriesDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.StatisticsCategoricalDiagramsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto.StatisticsHighlightsDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticsSummaryDTO
import at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto.StatisticsTimeDiagramsDTO

import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query

/**
 * For example, an abonnementId of "a1" with summary gives GET
 * /msg/connectedcar/abonnements/a1/statistics/summary?filter.from=...&filter.until=... and the
 * body is parsed into StatisticsSummaryDTO.
 */
interface VehicleStatisticsService {
    /**
     * from and to are nullable; Retrofit leaves a query parameter out when its value is null, so
     * the request can go without a date filter.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/statistics/summary")
    fun fetchVehicleStatisticsSummary(@Path("abonnementId") abonnementId: String,
                                     @Query("filter.from") from: String?,
                                     @Query("filter.until") to: String?,
                                     dashboardConnectedCarWidgetResponseCallback: retrofit.Callback<StatisticsSummaryDTO>)

    /**
     * Same path and query pattern as summary; the response is parsed into StatisticsHighlightsDTO.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/statistics/highlights")
    fun fetchVehicleStatisticsHighlights(@Path("abonnementId") abonnementId: String,
                                         @Query("filter.from") from: String?,
                                         @Query("filter.until") to: String?,
                                         dashboardConnectedCarWidgetResponseCallback: retrofit.Callback<StatisticsHighlightsDTO>)

    /**
     * The response type StatisticsRouteGeometriesDTO holds a count and the geometries as raw
     * strings, not parsed polylines.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/statistics/routeGeometries")
    fun fetchVehicleStatisticsRouteGeometries(@Path("abonnementId") abonnementId: String,
                                              @Query("filter.from") from: String?,
                                              @Query("filter.until") to: String?,
                                              dashboardConnectedCarWidgetResponseCallback: retrofit.Callback<StatisticsRouteGeometriesDTO>)

    /**
     * The categorical variant sits under diagrams/; the response is parsed into
     * StatisticsCategoricalDiagramsDTO.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/statistics/diagrams/categorical")
    fun fetchVehicleStatisticsDiagramsCategorical(@Path("abonnementId") abonnementId: String,
                                                 @Query("filter.from") from: String?,
                                                 @Query("filter.until") to: String?,
                                                 dashboardConnectedCarWidgetResponseCallback: retrofit.Callback<StatisticsCategoricalDiagramsDTO>)

    /**
     * The time variant sits under diagrams/; the response is parsed into
     * StatisticsTimeDiagramsDTO.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/statistics/diagrams/time")
    fun fetchVehicleStatisticsDiagramsTime(@Path("abonnementId") abonnementId: String,
                                           @Query("filter.from") from: String?,
                                           @Query("filter.until") to: String?,
                                           dashboardConnectedCarWidgetResponseCallback: retrofit.Callback<StatisticsTimeDiagramsDTO>)
}
