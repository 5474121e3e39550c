/*
 * An immutable value that holds one notification's event id, channel strings, text and position.
 */
package at.talvenex.subappconnectedcar.backend.notifications.model

data class Notification(
    val eventId: String,
    val channels: List<String>,
    val title: String,
    val description: String,
    val position: Int
)
