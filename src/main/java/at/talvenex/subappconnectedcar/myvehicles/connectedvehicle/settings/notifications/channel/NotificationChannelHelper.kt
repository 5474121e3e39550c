/*
 * Maps a channel identifier ("AppPush", "SMS" or "Email") to its localized row title and subtitle.
 * Any other identifier returns null from both lookups.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel

import android.content.Context

import at.talvenex.subappconnectedcar.R

class NotificationChannelHelper {

    companion object {

        /**
         * Matching is exact and case-sensitive. The result becomes the switch row's title, so an
         * unrecognized channel gets a null title.
         */
        fun getNotificationChannelType(context: Context, notificationChannelType: String): String? {

            return when (notificationChannelType) {
                "AppPush" -> {
                    context.resources.getString(R.string.smartconnect__settings_notification_channel_app_notification_type)
                }
                "SMS" -> {
                    context.resources.getString(R.string.smartconnect__settings_notification_channel_sms_type)
                }
                "Email" -> {
                    context.resources.getString(R.string.smartconnect__settings_notification_channel_email_type)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Uses the same three keys as getNotificationChannelType. Adding a channel to one but not
         * the other leaves a row with a title but no subtitle, or the reverse.
         */
        fun getNotificationSubtitle(context: Context, notificationchannelType: String): String? {

            return when (notificationchannelType) {
                "AppPush" -> {
                    context.resources.getString(R.string.smartconnect__settings_notification_channel_app_notification_subtitle)
                }
                "SMS" -> {
                    context.resources.getString(R.string.smartconnect__settings_notification_channel_sms_subtitle)
                }
                "Email" -> {
                    context.resources.getString(R.string.smartconnect__settings_notification_channel_email_subtitle)
                }
                else -> {
                    null
                }
            }
        }
    }
}
