/*
 * Retrofit interface for the notification backend. Each call is asynchronous and delivers its
 * typed result to a retrofit Callback. Subscription status and updates share one path and differ
 * only in HTTP method. Master data comes from a separate path.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationSubscriptionGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationSubscriptionPostData

import retrofit.Callback
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.PUT

interface NotificationService {
    /**
     * Reads the user's current subscriptions, using the same path as the PUT below.
     */
    @GET("/msg/connectedcar/notifications")
    fun fetchSubscriptionStatus(callback: Callback<DataGsonResponse<List<NotificationSubscriptionGsonResponse>>>)

    @GET("/msg/connectedcar/masterdata/notifications")
    fun fetchNotifications(callback: Callback<DataGsonResponse<List<NotificationGsonResponse>>>)

    /**
     * The body is wrapped in DataGsonResponse, the same envelope used by the responses. The
     * callback is typed Any, so the response content is not used.
     */
    @PUT("/msg/connectedcar/notifications")
    fun updateSubscription(
        @Body postData: DataGsonResponse<NotificationSubscriptionPostData>,
        callback: Callback<Any>
    )
}
