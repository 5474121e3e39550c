/*
 * Declares the contract for managing personal zones: adding, deleting, editing and fetching them,
 * and reading the cached list. The operation methods return nothing, so their outcomes reach
 * callers through the callback interfaces given to register. Each of these interfaces has a
 * success method and a failure method. The nested Retrofit service maps each operation to a REST
 * call under /msg/connectedcar/zones, and it wraps request and response bodies in
 * DataGsonResponse.
 */
package at.talvenex.subappconnectedcar.backend.personalzones

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZonePostData
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneUpdatePostData
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path

interface PersonalZonesEngine {

    /**
     * Takes the base marker type, so one listener can implement any mix of the typed callback
     * sub-interfaces below.
     */
    fun register(personalZonesCallback: PersonalZonesCallback)
    fun unRegister(personalZonesCallback: PersonalZonesCallback)

    fun addPersonalZone(personalZonePostData: PersonalZonePostData)
    fun deletePersonalZone(id: String)
    fun editPersonalZone(id: String, personalZoneUpdatePostData: PersonalZoneUpdatePostData)
    fun fetchPersonalZones()
    val hasFetchedPersonalZonesAtLeastOnce: Boolean
    /**
     * The return type is nullable, so callers must handle an id that matches no zone.
     */
    fun getPersonalZone(id: String) : PersonalZone?
    val personalZones: List<PersonalZone>

    /**
     * This marker interface has no members. It exists only so that register and unRegister accept
     * every typed callback below.
     */
    interface PersonalZonesCallback

    //region Add Personal Zone
    interface AddPersonalZoneCallback : PersonalZonesCallback {
        fun onAddPersonalZoneSuccess(
            personalZone: PersonalZone
        )
        /**
         * The error is nullable, so failure handlers must cope with a missing cause.
         */
        fun onAddPersonalZoneFailure(error: Throwable?)
    }
    //endregion

    //region Delete Personal Zone
    interface DeletePersonalZoneCallback : PersonalZonesCallback {
        /**
         * Only the id is reported, because the matching DELETE call uses Callback<Void> and gets
         * no response body.
         */
        fun onDeletePersonalZoneSuccess(
            personalZoneId : String
        )
        fun onDeletePersonalZoneFailure(error: Throwable?)
    }
    //endregion

    //region Edit Personal Zone
    interface EditPersonalZoneCallback : PersonalZonesCallback {
        fun onEditPersonalZoneSuccess(
            personalZone: PersonalZone
        )
        fun onEditPersonalZoneFailure(error: Throwable?)
    }
    //endregion

    //region Fetch Personal Zones
    interface FetchPersonalZonesCallback : PersonalZonesCallback {
        /**
         * Delivers a changed flag together with the full list, not a diff.
         */
        fun onFetchPersonalZonesSuccess(
            personalZonesChanged: Boolean,
            personalZones: List<PersonalZone>
        )
        fun onFetchPersonalZonesFailure(error: Throwable?)
    }
    //endregion

    //region PersonalZonesService
    interface PersonalZonesService {

        @GET("/msg/connectedcar/zones")
        fun fetchPersonalZones(callbackResponse: Callback<DataGsonResponse<List<PersonalZoneGsonResponse>>>)

        /**
         * The request body uses the same DataGsonResponse envelope as the response.
         */
        @POST("/msg/connectedcar/zones")
        fun addPersonalZone(
            @Body personalZone: DataGsonResponse<PersonalZonePostData>,
            callbackResponse: Callback<DataGsonResponse<PersonalZoneGsonResponse>>
        )

        @DELETE("/msg/connectedcar/zones/{id}")
        fun deletePersonalZone(
            @Path("id") id: String,
            callbackResponse: Callback<Void>
        )

        /**
         * The id goes in the path and the update data in the enveloped body. The response carries
         * the updated zone.
         */
        @PUT("/msg/connectedcar/zones/{id}")
        fun editPersonalZone(
            @Path("id") id: String,
            @Body personalZone: DataGsonResponse<PersonalZoneUpdatePostData>,
            callbackResponse: Callback<DataGsonResponse<PersonalZoneGsonResponse>>
        )
    }
    //endregion
}
