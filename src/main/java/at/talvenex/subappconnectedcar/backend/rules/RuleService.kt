/*
 * Declares the rule REST endpoints under /msg/connectedcar/rules for Retrofit. Each method returns
 * nothing, runs asynchronously and reports its outcome through the Callback passed as its last
 * parameter. Create and update requests send RulePostData wrapped in DataGsonResponse, and the
 * server returns the resulting rule in the same envelope.
 */
package at.talvenex.subappconnectedcar.backend.rules

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.rules.models.RuleEnablePostData
import at.talvenex.subappconnectedcar.backend.rules.models.RuleGsonResponse
import at.talvenex.subappconnectedcar.backend.rules.models.RulePostData
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path

interface RuleService {

    @GET("/msg/connectedcar/rules")
    fun fetchRules(
            callback: Callback<DataGsonResponse<MutableList<RuleGsonResponse>>>
    )

    @POST("/msg/connectedcar/rules")
    fun addRule(
            @Body postData: DataGsonResponse<RulePostData>,
            callback: Callback<DataGsonResponse<RuleGsonResponse>>
    )

    @PUT("/msg/connectedcar/rules/{id}")
    fun updateRule(
            @Path("id") id: String,
            @Body postData: DataGsonResponse<RulePostData>,
            callback: Callback<DataGsonResponse<RuleGsonResponse>>
    )

    /**
     * The callback is typed Void because no response body is read.
     */
    @DELETE("/msg/connectedcar/rules/{id}")
    fun deleteRule(
            @Path("id") id: String,
            callback: Callback<Void>
    )

    /**
     * Unlike add and update, this body is a bare RuleEnablePostData with no DataGsonResponse
     * envelope. It is sent to the rule's active subresource.
     */
    @PUT("/msg/connectedcar/rules/{id}/active")
    fun enableRule(
            @Path("id") id: String,
            @Body postData: RuleEnablePostData,
            callback: Callback<DataGsonResponse<RuleGsonResponse>>
    )
}
