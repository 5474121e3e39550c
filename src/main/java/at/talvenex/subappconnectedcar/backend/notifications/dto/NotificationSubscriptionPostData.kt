/*
 * Non-nullable body payload for updating one event's channels.
 */
package at.talvenex.subappconnectedcar.backend.notifications.dto

data class NotificationSubscriptionPostData(val event: String, val channels: List<String>)
