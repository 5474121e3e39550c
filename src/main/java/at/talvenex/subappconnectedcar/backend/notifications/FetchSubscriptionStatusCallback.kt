/*
 * Listener for the result of fetching the user's subscription status, receiving either the
 * subscription list or an error.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription

interface FetchSubscriptionStatusCallback : NotificationEngineCallback {
    fun onFetchSubscriptionStatusSuccess(notificationSubscriptions: List<NotificationSubscription>)
    fun onFetchSubscriptionStatusFailure(error: Throwable?)
}
