package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications

import android.content.Context

import at.talvenex.subappconnectedcar.R

/**
 * A simple helper for getting the title from the notification category string representations.
 */
class NotificationCategoryHelper {

    companion object {

        /**
         * Helper function to determine the string representation of the notification channels.
         *
         * @param context To get android generated string ids.
         * @param channels To get the channels.
         * @return A string representation of the channels, or null if there are none.
         */
        fun getAlertTitle(context: Context, channels: List<String>): String? {
            // Null tells the caller to show the deactivated label.
            if (channels.isNullOrEmpty()) return null
            var mString = ""
            channels.forEach {
                mString += getShortAlertTitle(context, it)
                // Joins three or more channels with "," (no space) and puts the "and" text before
                // the last one. For example, [Email, SMS, AppPush] gives "E,S and A", and two
                // channels give "E and S". indexOf finds the first match, so a repeated channel
                // gets the separator of its first occurrence.
                if (channels.size > 2 && channels.indexOf(it) != channels.size - 1 && channels.indexOf(it) != channels.size - 2) {
                    mString += ","
                } else {
                    if (channels.size > 1 && channels.indexOf(it) != (channels.size - 1)) {
                        mString += " " + context.resources.getString(R.string.smartconnect__settings_notification_short_and) + " "
                    }
                }
            }
            // Exactly one channel takes the singular suffix. Any other count takes the plural.
            return if (channels.size == 1) {
                "$mString " + context.resources.getString(R.string.smartconnect__settings_notification_short_name_singular)
            } else {
                "$mString " + context.resources.getString(R.string.smartconnect__settings_notification_short_name)
            }
        }

        /**
         * Returns the string representative to a given channel name.
         *
         * @param context Needed context for string lookup.
         * @param channelType The channel type for determining the corresponding string.
         * @return Corresponding string for the given channel name.
         */
        private fun getShortAlertTitle(context: Context, channelType: String): String {
            // The match is exact and case-sensitive. An unknown type adds an empty string, but its
            // separators are still added.
            return when (channelType) {
                "Email" -> context.resources.getString(R.string.smartconnect__settings_notification_channel_email_type)
                "SMS" -> context.resources.getString(R.string.smartconnect__settings_notification_channel_sms_type)
                "AppPush" -> context.resources.getString(R.string.smartconnect__settings_notification_category_battery_type_switch_button_app_notification_title)
                else -> ""
            }
        }

    }
}
