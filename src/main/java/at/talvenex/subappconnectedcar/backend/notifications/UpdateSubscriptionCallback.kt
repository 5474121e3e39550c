/*
 * Listener for a subscription update. The failure hook carries the category so listeners can tell
 * which update failed.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription

interface UpdateSubscriptionCallback : NotificationEngineCallback {
    fun onUpdateSubscriptionSuccess(notificationSubscription: NotificationSubscription)
    fun onUpdateSubscriptionFailure(category: String, error: Throwable?)
}
