/*
 * Declares the Retrofit 1 endpoints for trips. Each call is asynchronous and delivers its result
 * through the `Callback` instead of returning it. Reads use the v2 paths scoped by abonnement and
 * return `DataGsonResponse` envelopes that `TripMapper` unwraps. Edits to the driver, note, tags
 * and refuel event address a trip by id alone, and deletion uses a non-v2 abonnement path.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.refuelevent.model.gsonresponse.RefuelEventGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripDriverPostData
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripEventGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripNotePostData
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripTagPostData
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.DtcGsonResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

interface TripService {

    /**
     * List parameters are sent as one repeated query key per element, and null optional parameters
     * are left out of the URL. `offset` and `limit` are non-null `Int`s, so paging is always sent.
     */
    @GET("/msg/connectedcar/abonnements/{id}/v2/trips")
    fun fetchTrips(
        @Path("id") abonnementId: String,
        @Query("include[]") params: List<String>?,
        @Query("filter.from") startDate: String?,
        @Query("filter.until") endDate: String?,
        @Query("filter.tagIds[]") tagIds: List<String>?,
        @Query("page.offset") offset: Int,
        @Query("page.limit") limit: Int,
        callback: Callback<DataGsonResponse<List<TripGsonResponse>>>
    )

    /**
     * `include[]` lists extra sections to embed in the trip; leaving it null omits the parameter.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/v2/trips/{tripId}")
    fun fetchTrip(
        @Path("abonnementId") abonnementId: String,
        @Path("tripId") tripId: String,
        @Query("include[]") params: List<String>?,
        callback: Callback<DataGsonResponse<TripGsonResponse>>
    )

    @GET("/msg/connectedcar/abonnements/{abonnementId}/v2/trips/{tripId}/events")
    fun fetchTripEvents(
        @Path("abonnementId") abonnementId: String,
        @Path("tripId") tripId: String,
        callback: Callback<DataGsonResponse<List<TripEventGsonResponse>>>
    )

    /**
     * The returned codes go through `DtcMapper`, the same mapper that `TripMapper` uses for the
     * DTCs embedded in a trip.
     */
    @GET("/msg/connectedcar/abonnements/{abonnementId}/v2/trips/{tripId}/dtcs")
    fun fetchTripDtcs(
        @Path("abonnementId") abonnementId: String,
        @Path("tripId") tripId: String,
        callback: Callback<DataGsonResponse<List<DtcGsonResponse>>>
    )

    /**
     * Unlike the read endpoints, this path has no "v2" segment and names the trip parameter `id`.
     */
    @DELETE("/msg/connectedcar/abonnements/{abonnementId}/trips/{id}")
    fun deleteTrip(
        @Path("abonnementId") abonnementId: String,
        @Path("id") id: String,
        callback: Callback<Void>
    )

    /**
     * The path segment "pilot" matches the relation type that `TripMapper` reads as the driver id.
     */
    @PUT("/msg/connectedcar/trips/{id}/pilot")
    fun updateTripDriver(
        @Path("id") id: String,
        @Body tripDriverPostData: TripDriverPostData,
        responseCallback: Callback<Any>
    )

    /**
     * The path segment "label" matches the response field that `TripMapper` turns into a `Note`.
     */
    @PUT("/msg/connectedcar/trips/{id}/label")
    fun updateTripNote(
        @Path("id") id: String,
        @Body tripNotePostData: TripNotePostData,
        responseCallback: Callback<Any>
    )

    @PUT("/msg/connectedcar/trips/{id}/tags")
    fun updateTripCategory(
        @Path("id") id: String,
        @Body tripTagPostData: TripTagPostData,
        responseCallback: Callback<Any>
    )

    /**
     * `refuelId` is an `Int`, matching the value that `TripMapper` parses from the "refuel"
     * relation.
     */
    @GET("/msg/connectedcar/trips/{tripId}/refuelEvent/{refuelId}")
    fun fetchRefuelEvent(
        @Path("tripId") tripId: String,
        @Path("refuelId") refuelId: Int,
        callback: Callback<RefuelEventGsonResponse>
    )

    /**
     * The request body is wrapped in the same `DataGsonResponse` envelope that responses use, so
     * the payload is sent under a data wrapper.
     */
    @PUT("/msg/connectedcar/trips/{id}/refuelEvent")
    fun setTripRefuelEvent(
        @Path("id") id: String,
        @Body refuelEventPostData: DataGsonResponse<RefuelEventPostData>,
        responseCallback: Callback<RefuelEventGsonResponse>
    )

    @DELETE("/msg/connectedcar/trips/{id}/refuelEvent")
    fun removeTripRefuelEvent(
        @Path("id") id: String,
        responseCallback: Callback<Void>
    )

    /**
     * Sent as a form-encoded body. `tag_ids[]` repeats once per element of the list, and all
     * fields are non-null, so email and both dates are always sent.
     */
    @FormUrlEncoded
    @POST("/msg/connectedcar/abonnements/{id}/export")
    fun exportTrips(
        @Path("id") abonnementId: String,
        @Field("email") email: String,
        @Field("start_date") startDate: String,
        @Field("end_date") endDate: String,
        @Field("tag_ids[]") tagIds: List<String>,
        responseCallback: Callback<Void>
    )
}
