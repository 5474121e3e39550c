/*
 * An immutable pairing of a category string with the channel strings listed for it.
 */
package at.talvenex.subappconnectedcar.backend.notifications.model

data class NotificationSubscription(
    val category: String,
    val channels: List<String>
)
