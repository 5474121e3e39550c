/*
 * Declares the asynchronous REST calls for route alert configs, notification validity and snooze,
 * GPS points and monitoring options. Every method takes a Retrofit Callback as its last parameter,
 * so the call returns at once and the result arrives later in success or failure. Ids go into the
 * path through Path placeholders, and the v2 monitoring lookups pass an opaque ctx string as a
 * query parameter.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficAlertSnoozePostBodyDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertConfigDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteConfigPostBodyDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorTripDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.MonitoringOptionsDetailsDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionsDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.UserLocationPostBody
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.ValidityPeriodGsonResponse

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface AlarmService {

	/**
	 * The list of configs is read from the v2 path, while creating, updating and deleting a single
	 * config use the unversioned path.
	 */
	@GET("/msg/vibs/v2/route-alert-configs")
	fun updateRouteAlertConfigs(callback: Callback<TrafficRouteAlertConfigDTO>)

	/**
	 * The route identifier replaces the id placeholder, so it must be a non-empty config id.
	 */
	@GET("/msg/vibs/route-alert-configs/{id}/details")
	fun requestTrafficEvents(
		@Path("id") routeIdentifier: String,
		callback: Callback<TrafficAlertCorridorGsonResponse>,
	)

	@GET("/msg/vibs/notifications/{notificationId}/validity-period")
	fun getValidityPeriod(
		@Path("notificationId") notificationId: String,
		callback: Callback<ValidityPeriodGsonResponse>,
	)

	/**
	 * The response body is parsed as the nested SnoozeInfo type, not as a whole corridor response.
	 */
	@PUT("/msg/vibs/notifications/{id}/snooze")
	fun changeSnoozeState(
		@Path("id") notificationId: String,
		@Body postBody: TrafficAlertSnoozePostBodyDTO,
		callback: Callback<TrafficAlertCorridorGsonResponse.SnoozeInfo>,
	)

	/**
	 * The server's reply is parsed into the same DTO type that was sent, with the server's values
	 * filled in.
	 */
	@POST("/msg/vibs/route-alert-configs")
	fun createRouteAlertConfig(
		@Body routeGsonBody: TrafficRouteConfigPostBodyDTO,
		callback: Callback<TrafficRouteConfigPostBodyDTO>,
	)

	/**
	 * Void means the caller only learns whether the upload succeeded; no response body is read.
	 */
	@POST("/msg/vibs/gps-points")
	fun sendUserCurrentLocation(
		@Body userLocationBody: UserLocationPostBody,
		callback: Callback<Void>,
	)

	@PUT("/msg/vibs/route-alert-configs/{id}")
	fun updateRouteAlertConfig(
		@Path("id") routeAlertConfigIdentifier: String,
		@Body routeGsonBody: TrafficRouteConfigPostBodyDTO,
		callback: Callback<TrafficRouteConfigPostBodyDTO>,
	)

	@DELETE("/msg/vibs/route-alert-configs/{id}")
	fun deleteRouteAlertConfig(
		@Path("id") routeAlertConfigIdentifier: String,
		callback: Callback<SoloMsgStatusResponse>,
	)

	/**
	 * When a tag is given it is sent as If-None-Match; a null tag leaves the header out and forces
	 * a full response. MonitoringOptionsUpdateCallback stores the Etag of each applied response
	 * and treats a not-modified status as "no change".
	 */
	@GET("/msg/vibs/route-alert-monitoring-options")
	fun fetchMonitoringOptions(
		@Header("If-None-Match") eTag: String?,
		callback: Callback<MonitoringOptionsDTO>,
	)

	/**
	 * The ctx string is added as a URL-encoded query parameter; the details and trip search calls
	 * below take the same kind of context.
	 */
	@GET("/msg/vibs/v2/route-alert-monitoring-options")
	fun fetchMonitoringOptionsWithContext(
		@Query("ctx") reconstructionContext: String,
		callback: Callback<MonitoringOptionsDTO>,
	)

	@GET("/msg/vibs/v2/route-alert-monitoring-options/details")
	fun fetchConnectionDetail(
		@Query("ctx") reconstructionContext: String,
		callback: Callback<MonitoringOptionsDetailsDTO>,
	)

	@GET("/msg/vibs/v2/trips/search")
	fun fetchConnectionTripsSearch(
		@Query("ctx") reconstructionContext: String,
		callback: Callback<List<TalnolorTripDTO>>,
	)
}
