/*
 * Pairs a channel id with a type string tagged by ChannelType.Type, and is Serializable.
 */
package at.talvenex.subappconnectedcar.backend.notifications.model

import java.io.Serializable

data class NotificationChannel(
    val id: String,
    val type: @ChannelType.Type String
) : Serializable
