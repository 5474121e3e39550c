/*
 * All fields are nullable, and NotificationMapper discards entries that lack any of them.
 */
package at.talvenex.subappconnectedcar.backend.notifications.dto

data class NotificationGsonResponse(
    val event: String?,
    val channels: List<String>?,
    val title: String?,
    val description: String?,
    val position: Int?
)
