/*
 * Listener for the result of fetching notification master data, with one hook for success and one
 * for failure.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.subappconnectedcar.backend.notifications.model.Notification

interface FetchNotificationsCallback : NotificationEngineCallback {
    fun onFetchNotificationsSuccess(notifications: List<Notification>)
    fun onFetchNotificationsFailure(error: Throwable?)
}
