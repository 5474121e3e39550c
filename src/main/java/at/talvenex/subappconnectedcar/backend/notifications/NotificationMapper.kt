/*
 * Converts Gson response wrappers from the notification backend into domain lists and translates
 * channel names in both directions. The instance methods unwrap DataGsonResponse and drop
 * incomplete entries. The companion helpers filter channel strings through fixed when-tables, and
 * the subscription mapper reuses one of them.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationSubscriptionGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.model.Notification
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription

class NotificationMapper {

    fun mapNotificationMasterData(gsonResponse: DataGsonResponse<List<NotificationGsonResponse>>?): List<Notification>? {
        // Returns null when the wrapper or its data is missing, and smart-casts data to non-null
        // for the loop below. An empty data list gives an empty list, not null.
        gsonResponse?.data ?: return null
        return ArrayList<Notification>().apply {
            gsonResponse.data.forEach {
                // Entries that lack any of the five fields are skipped without notice. The
                // survivors keep the order of the response.
                if (it.event != null && it.channels != null && it.title != null && it.description != null && it.position != null) {
                    add(
                        Notification(
                            it.event,
                            it.channels,
                            it.title,
                            it.description,
                            it.position
                        )
                    )
                }
            }
        }
    }

    fun mapNotificationSubscriptions(gsonResponse: DataGsonResponse<List<NotificationSubscriptionGsonResponse>>?): List<NotificationSubscription>? {
        gsonResponse?.data ?: return null
        return ArrayList<NotificationSubscription>().apply {
            gsonResponse.data.forEach {
                // Entries without an event are dropped, but a null channel list still yields a
                // subscription with an empty channel list.
                if (it.event != null) {
                    val channels = mutableListOf<String>()
                    // Channel names not in the mapping are filtered out, so ["Email", "Fax"]
                    // becomes ["Email"].
                    it.channels?.forEach { channel ->
                        mapChannelTypeFromChannel(channel)?.let { type ->
                            channels.add(type)
                        }
                    }
                    add(NotificationSubscription(it.event, channels))
                }
            }
        }
    }


    companion object {

        /**
         * Keeps the order of its input and silently drops unknown entries.
         */
        fun mapChannelsFromChannelTypes(types: List<String>): List<String> {
            val channels = mutableListOf<String>()
            types.forEach {
                mapChannelFromChannelType(it)?.let { channel ->
                    channels.add(channel)
                }
            }
            return channels
        }

        /**
         * Each known string maps to a constant with the same text, so "SMS" gives "SMS" and any
         * other value gives null. This makes the function act as a whitelist.
         */
        fun mapChannelFromChannelType(type: String): String? {
            return when (type) {
                "Email" -> NotificationSubscriptionGsonResponse.CHANNEL_EMAIL
                "SMS" -> NotificationSubscriptionGsonResponse.CHANNEL_SMS
                "AppPush" -> NotificationSubscriptionGsonResponse.CHANNEL_APP_PUSH
                else -> null
            }
        }

        fun mapChannelTypesFromChannels(channels: List<String>): List<String> {
            val types = mutableListOf<String>()
            channels.forEach {
                mapChannelTypeFromChannel(it)?.let { type ->
                    types.add(type)
                }
            }
            return types
        }

        /**
         * The inverse table, which also maps each of the three values to itself and anything else
         * to null. mapNotificationSubscriptions relies on this to filter channels.
         */
        fun mapChannelTypeFromChannel(channel: String): String? {
            return when (channel) {
                NotificationSubscriptionGsonResponse.CHANNEL_EMAIL -> "Email"
                NotificationSubscriptionGsonResponse.CHANNEL_SMS -> "SMS"
                NotificationSubscriptionGsonResponse.CHANNEL_APP_PUSH -> "AppPush"
                else -> null
            }
        }
    }
}
